package com.velmenex.android.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip 文件解压工具
 */
public class ZipUtils {
    /**
     * targetPath is joined directly to each entry name, so it should end with a separator. An
     * entry that throws is logged and skipped, and later entries still extract.
     */
    public static void unZip(String zipFilePath, String targetPath){
        try (ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)))) {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                try {
                    LogUtils.LogIInfo("Unzip: ", "=" + zipEntry);
                    byte[] buffer = new byte[4096];
                    szName = zipEntry.getName();
                    // Canonical paths resolve "..", so an entry like "../x" is compared by where
                    // it really lands.
                    File file= new File(targetPath + szName);
                    // 跳过会写到目标目录之外的条目
                    if (!file.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath())) {
                        continue;
                    }

                    // Missing parent directories are created before writing, because a file entry
                    // may come before its directory.
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    try (BufferedOutputStream bufferOut = new BufferedOutputStream(new FileOutputStream(file), 4096)) {
                        int c;
                        while ((c = inZip.read(buffer, 0, 4096)) != -1) {
                            bufferOut.write(buffer, 0, c);
                        }
                        bufferOut.flush();
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
