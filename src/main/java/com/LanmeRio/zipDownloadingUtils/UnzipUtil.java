/*
 * Reads a zip archive one entry at a time through a ZipInputStream and writes each entry under the
 * target folder, keeping the entry's relative path. Directory entries become folders. File entries
 * get their parent folders made first, then their bytes are copied in 1024-byte chunks until the
 * entry ends.
 */
package com.LanmeRio.zipDownloadingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks every entry of a zip file into a folder: folders are created and files are written with
 * their contents.
 */
public class UnzipUtil
{
    private String zipFile;
    private String location;

    public UnzipUtil(String zipFile, String location)
    {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() throws IOException
    {
        ZipInputStream input = new ZipInputStream(new FileInputStream(zipFile));
        try
        {
            byte data[] = new byte[1024];
            ZipEntry entry;
            // getNextEntry closes the previous entry and positions the stream at the next one, so
            // the inner read returns -1 at the end of each entry rather than at the end of the
            // archive.
            while ((entry = input.getNextEntry()) != null)
            {
                File outputFile = new File(location, entry.getName());
                if (entry.isDirectory())
                {
                    outputFile.mkdirs();
                    continue;
                }
                // An archive need not hold a folder entry before the files inside it, so the
                // parent folders are made here.
                outputFile.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(outputFile);
                int count;
                while ((count = input.read(data)) != -1)
                {
                    output.write(data, 0, count);
                }
                output.close();
            }
        } finally
        {
            input.close();
        }
    }
}
