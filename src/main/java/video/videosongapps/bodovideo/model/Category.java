/*
 * Holds one category record: an int id, a display name and an icon identifier, set together by the
 * constructor and each readable and replaceable through its own getter and setter pair.
 */
package video.videosongapps.bodovideo.model;

public class Category {
    private int categoryid;
    private String categoryname;
    private String iconid;

    /**
     * All three values must be supplied at creation; there is no empty constructor.
     */
    public Category(int categoryid, String categoryname, String iconid) {
        this.categoryid = categoryid;
        this.categoryname = categoryname;
        this.iconid = iconid;
    }

    public int getCategoryid() {
        return this.categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return this.categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getIconid() {
        return this.iconid;
    }

    public void setIconid(String iconid) {
        this.iconid = iconid;
    }
}
