package model;

import java.io.Serializable;

/**
 * A file shown in the preview list: a path on the device, or Base64 image text when it is a
 * file source.
 */
public class FileDetails implements Serializable {
    private String fileName = "";
    private String filePath = "";
    private String fileType = "";
    private String fileImage = "";
    private boolean fileSource;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public boolean isFileSource() {
        return fileSource;
    }

    public String fileImage() {
        return fileImage;
    }
}
