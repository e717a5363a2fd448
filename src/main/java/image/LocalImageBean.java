/*
 * Plain holder for a local image's file path, width and height; the no-arg constructor leaves the
 * path null and both sizes zero.
 */
package image;

public class LocalImageBean {
    public String filePath;
    public int width;
    public int height;


    public LocalImageBean() {
    }

    public LocalImageBean(String filePath, int width, int height) {
        this.filePath = filePath;
        this.width = width;
        this.height = height;
    }


    @Override
    public String toString() {
        // Prints height before width, then the path in single quotes.
        return "LocalImageBean{" +
                "height=" + height +
                ", width=" + width +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
