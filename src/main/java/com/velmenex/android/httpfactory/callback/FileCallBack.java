/*
 * Saves an OkHttp response body to dirName/fileName and returns that File as the parsed result.
 * parseNetworkResponse hands the response to save, which creates the directory when it is missing
 * and copies the stream in 2048-byte chunks. After each chunk it calls the overridable inProgress.
 * It returns the file only when the copy finished and the file is not shorter than the declared
 * length.
 */
package com.velmenex.android.httpfactory.callback;

import com.velmenex.android.utils.FileUtils;
import com.velmenex.android.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends ResultCallBack<File> {
    private  String dirName;
    private  String fileName;
    /**
     * Holds the running byte count, updated after every chunk.
     */
    private long finalSum;

    public FileCallBack(String dirName,String fileName){
        this.dirName=dirName;
        this.fileName=fileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        return save(response);
    }

    public File save(Response response){
        InputStream is=response.body().byteStream();
        byte[]buffer=new byte[2048];
        int len=0;
        FileOutputStream fos=null;
        // The completeness check and the percentages depend on the body length; it is -1 when the
        // response does not declare one.
        long total=response.body().contentLength();
        long sum=0;
        File file = new File(dirName);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            LogUtils.LogEInfo("hudadage",mkdirs+"----");
        }
        File targetFile=new File(file,fileName);
        // only a fully written file is returned; after an IOException the result is null
        boolean saved=false;
        try{
            fos=new FileOutputStream(targetFile);
            while ((len=is.read(buffer))!=-1){
                fos.write(buffer,0,len);
                sum+=len;
                finalSum = sum;
                // The percentage is truncated to int; for example, 2048 bytes of 10000 gives
                // 20.48, passed as 20.
                inProgress(total,(int)(finalSum*100.0f/total*1.0f));
            }
            fos.flush();
            saved=true;
        }catch (IOException e){
            LogUtils.LogEInfo("hudadage",e.getMessage()+"---");
        }finally {
            // Both streams are closed here so that they are also released after a failed read or
            // write.
            if(is!=null){
                try{
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
                if(fos!=null){
                    try{
                        fos.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.LogEInfo("hudadage","File saved length:"+targetFile.length());
            // Because this return is inside finally, a short file is deleted and null is returned
            // even after a normal copy, for example 4096 of 10000 bytes. When total is -1 this
            // check never deletes.
            if(targetFile.length()<total){
                FileUtils.deleteFiles(targetFile);
                return null;
            }

        }
        return saved?targetFile:null;

    }

    /**
     * 文件下载进度条更新
     * @param total 文件总长度
     * @param progress 已下载的百分比
     */
    public void inProgress(long total, float progress) {

    }

}
