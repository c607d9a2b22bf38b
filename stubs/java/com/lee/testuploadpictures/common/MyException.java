// Stand-in for the FastDFS client (com.lee.testuploadpictures), which no registry serves: see fastdfs/StorageClient1.
package com.lee.testuploadpictures.common;

public class MyException extends Exception {
    public MyException(String message) {
        super(message);
    }
}
