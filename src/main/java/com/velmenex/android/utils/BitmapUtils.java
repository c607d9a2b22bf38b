/*
 * Static helpers that write bitmaps to, and read them from, paths on external storage. Paths are
 * built by appending a caller-supplied relative path to the root from getSDPath, so that path
 * should begin with a separator. saveImage first creates the directory through isExistsFilePath,
 * while the two readers return null when the file is missing. saveBitmap writes a JPEG into a
 * fixed wtImg folder at the root and returns its path.
 */
package com.velmenex.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 将文件保存到本地目录中
     */
    public static boolean saveImage(Bitmap mBitmap, String fileName, String path) {
        // The mkdirs result is ignored. If the directory cannot be made, opening the stream throws
        // FileNotFoundException, an IOException, and the method returns false.
        String imagePath = isExistsFilePath(path);
        File f = new File(imagePath, fileName);//图片路径
        try (FileOutputStream fOut = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static String getSDPath(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (!sdCardExist) {
            Log.e("ERROR", "没有内存卡");
        }
        // The storage root is returned whether or not the card is mounted.
        return Environment.getExternalStorageDirectory().toString();//获取根目录
    }
    /**
     * 文件路径是否存在
     */
    private static String isExistsFilePath(String path) {
        // Plain concatenation: with root R and path "/pics" this yields R + "/pics"; a path of
        // "pics" without a leading slash would yield R + "pics".
        String imagePath = getSDPath() + path;
        File dir = new File(imagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return imagePath;
    }

    /**
     * 获取本地图片
     */
    public static Bitmap getImageFromSDCard(String path, String bitName) {
        Bitmap bitMap = null;
        // For path "/pics" and bitName "a.png" this checks R + "/pics/a.png"; a missing file
        // leaves bitMap null.
        String imagePath = getSDPath() + path+"/"+bitName;
        File file = new File(imagePath);
        if (file.exists()) {
            bitMap = BitmapFactory.decodeFile(imagePath);
        }
        return bitMap;
    }
    /**
     * 获取本地图片路径
     */
    public static String getImagePath(String path, String bitName) {
        String imagePath = getSDPath() + path+"/"+bitName;
        File file = new File(imagePath);
        if (file.exists()) {
          // String.valueOf on a File gives its path string, the same one built above.
          return String.valueOf(file);
        }else {
            return null;
        }

    }
    /**
     * 保存bitmap到sdcard上
     */
    public static String saveBitmap(Bitmap bmp, String picName) {

        File f = new File(Environment.getExternalStorageDirectory(), "wtImg");
        // delete removes the folder only when it is empty. Either way the following check
        // recreates it if it is absent.
        f.delete();
        if (!f.exists()) {
            f.mkdirs();
        }

        File file = new File(f, picName);
        String fileName = file.getPath();

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {

            // If opening or writing the file throws, null is returned instead of the path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos); // 将图片压缩到流中

            bos.flush();

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

        return fileName;
    }

    public static Bitmap bytes2Bimap(byte[] b) {
        // An empty array yields null without decoding; a null array throws NullPointerException on
        // b.length.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }else {
            return null;
        }
    }
    public static String getShardImg(String dateFormat){
        return "";

    }

}
