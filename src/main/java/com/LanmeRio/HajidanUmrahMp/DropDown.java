/*
 * Controls a drop-down menu view holding three buttons: it relays their taps to one listener and
 * toggles the view's visibility with a vertical scale animation. The constructor finds the buttons
 * inside the given container and hides it if visible, so the menu starts closed. The host then
 * sets the listener and calls showHideMenu from its own button.
 */
package com.LanmeRio.HajidanUmrahMp;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class DropDown implements View.OnClickListener {
    
    private View myViewContain;
    
    private View rateus;
    private View moreapp; 
    private View facebooklike;
    
  //--------------------Button Listener ----------------------------------
    private OndropDownButtonListener buttonlistener;
    
    public interface OndropDownButtonListener {
      
      void onRatusClick();
      void onMoreAppClick();
      void onFblikeClick(); 
    }   
    
    
    public void setOnbuttonListener(OndropDownButtonListener ondropDownButtonListener) {
        buttonlistener= ondropDownButtonListener;
    }
    
    
    
    /**
     * mContexts is not stored; only the container view is kept.
     */
    public DropDown(Context mContexts, View myViewContains) {
        myViewContain =myViewContains;
        
        setbuttons();
        
        hideMenu();
    }
    
    private void setbuttons(){
     
        rateus = myViewContain.findViewById(R.id.rateus);
        moreapp =myViewContain.findViewById(R.id.moreapp);
        facebooklike = myViewContain.findViewById(R.id.facebooklike);
        
        rateus.setOnClickListener(this);
        facebooklike.setOnClickListener(this);
        moreapp.setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are ignored, and buttons are matched by object
        // identity.
        if(buttonlistener!=null)
        {
            if (v == rateus) {
                buttonlistener.onRatusClick();
            } else if (v ==facebooklike) {
                buttonlistener.onFblikeClick();
            } else if (v == moreapp) {
                buttonlistener.onMoreAppClick();
            }
        }
    }

    public void showHideMenu() 

    {
        
        if( myViewContain.getVisibility() == View.VISIBLE)
        {
            myViewContain.setVisibility(View.GONE);  
            myViewContain.setAnimation(MenuUpAnim());  
        }
        else
        {
            myViewContain.setVisibility(View.VISIBLE);
            // Scaling Y from 0 to 1 about the default top-left pivot makes the menu grow downward
            // over 500 ms; MenuUpAnim runs the reverse.
            myViewContain.setAnimation(MenuDownAnim());
            
        }
        
    }
    
    public void hideMenu()
    {
        
        if( myViewContain.getVisibility() == View.VISIBLE)
        {
            myViewContain.setVisibility(View.GONE);    
            myViewContain.setAnimation(MenuUpAnim());
        }

    }
    
    public ScaleAnimation  MenuDownAnim(){
        
        ScaleAnimation anim = new ScaleAnimation( 1.0f, 1.0f, 0.0f, 1.0f);
        anim.setDuration(500);
           return anim;
    }
    
    public ScaleAnimation MenuUpAnim() {
        
        ScaleAnimation anim = new ScaleAnimation( 1.0f, 1.0f, 1.0f, 0.0f);
        anim.setDuration(500);
      return anim;
    }
    
    

}
