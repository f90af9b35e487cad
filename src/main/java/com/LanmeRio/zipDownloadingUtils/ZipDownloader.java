/*
 * Downloads a zip archive from a URL into a hidden folder on external storage, or in the app cache
 * when no storage is mounted, extracts it there, and reports the outcome through an
 * OnCompleteZipDownloading listener. StartDownloading sets the shared path fields and starts
 * DowndZipFile; on success its onPostExecute chains an UnzipTask, which extracts and then deletes
 * the archive. Both tasks use the single mProgressDialog field, each replacing it with a new
 * dialog in onPreExecute. The message and listener should be set before StartDownloading, since
 * the tasks read those fields when they run. Other methods check whether downloaded content is
 * present by counting files in known subfolders.
 */
package com.LanmeRio.zipDownloadingUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDownloader
{
    private Context mContext;
    private UnzipTask upzipTask;
    private String mUrl;
    private String zipFile_path;
    private ProgressDialog mProgressDialog;
    private DowndZipFile downloadingTask;
    private String progressMsg;
    private String unziploaction_path;
    /**
     * Optional; when null, success and error results are dropped without notice.
     */
    private OnCompleteZipDownloading ondownloadinglistener;
    /**
     * Base directory for all downloads and presence checks; it ends with a path separator.
     */
    private String storagePath;

    public void setProgressDialogMsg(String strmsg)
    {
        // Read in DowndZipFile.onPreExecute, so it must be set before StartDownloading to appear
        // in the download dialog.
        progressMsg = strmsg;
    }

    public void setOnCompleteDownloading(OnCompleteZipDownloading ondowndlistener)
    {

        ondownloadinglistener = ondowndlistener;
    }

    public ZipDownloader(Context context)
    {

        mContext = context;
        // Uses external storage when it is mounted, otherwise the app's private cache directory;
        // the same folder name is appended in both cases.
        if (isSdAvailable())
        {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PanduanHaji/";

        } else
        {
            storagePath = context.getCacheDir().getAbsolutePath() + "/.PanduanHaji/";
        }
    }

    public String getStoragePath()
    {
        return storagePath;
    }

    public void StartDownloading(String url, boolean trans)
    {
        mUrl = url;
        if (!trans)
        {
            // When trans is false the archive is saved as temp.zip inside storagePath and
            // extracted into storagePath itself.
            unziploaction_path = storagePath+ "/";
            zipFile_path = storagePath + "/temp.zip";

        } else
        {
            Toast.makeText(mContext, "doesn't enter to here", Toast.LENGTH_LONG).show();
        }

        // Spaces are stripped from both paths, so the save and extraction locations never contain
        // a space character.
        unziploaction_path = unziploaction_path.replaceAll(" ", "");
        zipFile_path = zipFile_path.replaceAll(" ", "");

        // The directory must exist before FileOutputStream opens temp.zip inside it.
        createdir(unziploaction_path);

        downloadingTask = new DowndZipFile();
        // AsyncTask.execute must be called from the main thread, so StartDownloading must be too;
        // onPreExecute also builds a ProgressDialog there.
        downloadingTask.execute();
    }

    private class DowndZipFile extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            showProgressDialog(progressMsg,true);

        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                URL url = new URL(mUrl);

                URLConnection conexion = url.openConnection();
                conexion.connect();

                // The content length comes from this first connection, while the bytes are read
                // through a second stream opened by url.openStream().
                int lenghtOfFile = conexion.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(zipFile_path);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // The percentage is computed in long arithmetic so the multiplication cannot
                    // overflow, e.g. 524288 of 2097152 bytes gives 52428800 / 2097152 = 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
            } catch (Exception e)
            {

                // Any failure becomes the exception's text, which onPostExecute forwards to
                // onError because it does not equal "done".
                return e.toString();
            }
            return "done";
        }

        protected void onProgressUpdate(String... progress)
        {

            // Runs on the main thread with the percentage string published from doInBackground.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onCancelled()
        {
            // cancel(true) from the Cancel button routes here instead of onPostExecute, so the
            // partial temp.zip is removed and no listener callback fires.
            deleteZipfile(zipFile_path);
            super.onCancelled();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result)
        {
            CancelProgressDialog();
            // Only the literal "done", compared case-insensitively, starts extraction; any other
            // result is treated as an error message.
            if ((result != null) && result.equalsIgnoreCase("done"))
            {
                upzipTask = new UnzipTask();
                upzipTask.execute(zipFile_path, unziploaction_path);
            } else
            {
                if (ondownloadinglistener != null)
                {
                    ondownloadinglistener.onError(result);
                }
            }
        }
    }

    private class UnzipTask extends AsyncTask<String, String, Boolean>
    {
        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            // Extraction passes false, so this dialog has no Cancel button and the user cannot
            // dismiss it.
            showProgressDialog("Sila Tunggu . . .", false);

        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            String filePath = params[0];
            String destinationPath = params[1];

            File archive = new File(filePath);
            try
            {
                ZipFile zipfile = new ZipFile(archive);
                int totalfilesize = zipfile.size();
                mProgressDialog.setMax(100);
                int doneProgress = 0;
                for (Enumeration<?> e = zipfile.entries(); e
                        .hasMoreElements(); )
                {
                    doneProgress++;
                    // Progress counts entries, not bytes: entry 3 of 12 gives 3 * 100 / 12 = 25.
                    // An archive with no entries never enters the loop, so the division by zero is
                    // not reached.
                    publishProgress("" + (doneProgress * 100 / totalfilesize));
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    unzipEntry(zipfile, entry, destinationPath);

                }
                zipfile.close();
                // After the entry loop the same archive and destination paths go to UnzipUtil, and
                // the archive is deleted only if that call returns without an exception.
                UnzipUtil ziputile = new UnzipUtil(zipFile_path,
                        unziploaction_path);

                ziputile.unzip();

                deleteZipfile(filePath);

            } catch (Exception e)
            {
                // Any failure, such as an entry resolving outside the destination or a directory
                // that cannot be created, becomes false and then the listener's onError.
                return false;

            }

            return true;
        }

        protected void onProgressUpdate(String... progress)
        {

            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Boolean result)
        {
            CancelProgressDialog();
            // Without a listener the only visible result is the dialog closing.
            if (ondownloadinglistener != null)
            {
                if (result)
                {
                    ondownloadinglistener.onCompleteSuccessfuly();
                } else
                {
                    ondownloadinglistener.onError("Unziping Error!");
                }
            }
        }
    }

    /**
     * Creates the directory for a directory entry, or the missing parent directories and the
     * output file for a file entry; every entry name goes through resolveEntryFile first, so a
     * rejected name throws before anything is created.
     */
    private void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir)
            throws IOException
    {

        if (entry.isDirectory())
        {
            createDir(resolveEntryFile(outputDir, entry.getName()));
            return;
        }

        File outputFile = resolveEntryFile(outputDir, entry.getName());
        if (!outputFile.getParentFile().exists())
        {
            createDir(outputFile.getParentFile());
        }


        BufferedInputStream inputStream = new BufferedInputStream(zipfile
                .getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(
                new FileOutputStream(outputFile));

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Resolves the entry against the canonical output directory and rejects any result outside it.
     * Example: outputDir /a/b with entry ../x resolves to /a/x and throws; comparing against
     * "/a/b" plus a separator also rejects a sibling such as /a/bc, which a bare prefix test would
     * accept.
     */
    private File resolveEntryFile(String outputDir, String entryName) throws IOException
    {
        File baseDir = new File(outputDir).getCanonicalFile();
        File target = new File(baseDir, entryName).getCanonicalFile();
        if (!target.equals(baseDir)
                && !target.getPath().startsWith(baseDir.getPath() + File.separator))
        {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    private void createDir(File dir)
    {
        if (dir.exists())
        {
            return;
        }

        // mkdirs also creates missing parents; a failure throws an unchecked exception, which
        // UnzipTask's catch turns into false.
        if (!dir.mkdirs())
        {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    public interface OnCompleteZipDownloading
    {
        public void onCompleteSuccessfuly();

        public void onError(String msg);
    }

    private boolean isSdAvailable()
    {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Unlike createDir, a failed mkdirs is not reported here; a missing directory surfaces later
     * when FileOutputStream cannot open temp.zip.
     */
    private void createdir(String dirpath)
    {
        File exterdir;
        exterdir = new File(dirpath);
        if (!exterdir.exists())
        {

            exterdir.mkdirs();
        }
    }

    private void deleteZipfile(String zipfiledir)
    {
        File zipfile = new File(zipfiledir);
        if (zipfile.exists())
        {
            zipfile.delete();
        }
    }

    private void showProgressDialog(String str,boolean CaneclEnable)
    {
        // A new dialog replaces the previous one each time, and setCancelable(false) blocks the
        // back button, so the Cancel button is the user's only way to stop the download.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(str);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        if(CaneclEnable)
        {
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // cancel(true) interrupts the download thread and leads to onCancelled, which
                    // deletes temp.zip.
                    downloadingTask.cancel(true);
                    dialog.cancel();
                    dialog.dismiss();

                }
            });
        }
        mProgressDialog.show();

    }

    private void CancelProgressDialog()
    {
        // Guards against a call before any dialog exists or after the dialog has already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
        }

    }
    /**
     * Counts entries in the HDU_Audio folder; only an exact match returns true, e.g. 7 files for
     * totalayath 7, while 6 or 8 files, or a missing folder where listFiles returns null, give
     * false.
     */
    public boolean isSurahAudioPresent(int totalayath)
    {
        boolean isFound=false;
        String audiodata = storagePath + "HDU_Audio" + "/";
        audiodata=audiodata.replaceAll(" ", "");
        File audiofilelist[]= new File(audiodata).listFiles();
        if(audiofilelist!=null)
        {
            if(audiofilelist.length==totalayath)
            {
                isFound=true;
            }
        }

        return isFound;
    }

    public boolean isSurahTranPresent(int surahNo,String lang,int ayahno)
    {
        boolean isPresent=false;
        // Builds a per-number, per-language folder, e.g. surahNo 2 with lang "en" gives
        // TransData/2/en/ under storagePath, and compares its entry count with ayahno.
        String tranpath=storagePath+"TransData/"+surahNo+"/"+lang+"/";
        tranpath=tranpath.replaceAll(" ","");
        File Transfilelist[]= new File(tranpath).listFiles();
        if(Transfilelist!=null)
        {
            if(Transfilelist.length==ayahno)
            {
                isPresent=true;
            }
        }
        return isPresent;
    }

    public boolean isFontPresent(String Foldername,int fontfile)
    {
        boolean isPresent=false;
        // Unlike the other checks, spaces are not stripped from this path, so a folder name
        // containing a space is looked up as given.
        String fontpath=storagePath+"Fontdata/"+Foldername+"/";
        File fonts[]=new File(fontpath).listFiles();
        if(fonts!=null)
        {
            if(fonts.length==fontfile)
            {
                isPresent=true;
            }
        }
        return isPresent;
    }

}
