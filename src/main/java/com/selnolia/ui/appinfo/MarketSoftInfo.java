/*
 * Holds one store application's listing data together with its local download progress.
 * SoftDownloadDao.insertSoft copies selected fields into a softdowntable row and loadAllSoft
 * builds fresh instances from rows, so only the fields those two methods touch survive a restart;
 * others such as detail, resolution, avg and photoList live only in memory. Only setUrl, getUrl
 * and getId lock on the instance.
 */
package com.selnolia.ui.appinfo;

import com.evnozo.kernel.TextureInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketSoftInfo implements Serializable {

    /**
     * Stays -1 until set; insertSoft stores it in the app_id column.
     */
    private int id = -1;
    private String name = "";
    private String icon = "";
    private String developer = "";
    private int avg = 0;
    private String version = "";
    // the version code the store reports next to the version name
    private String code = "";
    private String detail = "";
    private int sdk = 0;
    private String packageName = "";
    private String publishTime = "";
    private String size = "";
    private String remark = "";
    private String resolution = "";
    private int count = 0;
    private int commentCount = 0;
    private String softType = "";
    /**
     * Raw list with no setter here; toString prints it as photo_list.
     */
    private ArrayList photoList = new ArrayList();
    /**
     * Null until set; insertSoft writes an empty string in its place because the url column is
     * declared not null.
     */
    private String url = null;
    /**
     * Null until set; insertSoft stores "" for null, and loadAllSoft restores whatever path string
     * the row holds.
     */
    private String filePath = null;
    private int downloadNum = 0;
    private int downloadLength = 0;
    /**
     * Rows are inserted with 1; loadAllSoft turns a stored 1 into 2 and 7 into 3, and drops rows
     * holding 6 or 8.
     */
    private int state = 0;
    /**
     * The default matches the fallback rate text returned by SoftDownloadDao.getDownloadInfo when
     * a package has no row.
     */
    private String kbs = "0kb/s";
    private String extra = "";
    private TextureInfo drawable = null;
    private boolean selected = false;

    public MarketSoftInfo() {
        super();
    }

    public String getSoftType() {
        return softType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public synchronized void setUrl(String url) {
        this.url = url;
    }

    public synchronized String getUrl() {
        return url;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized int getId() {
        return id;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeveloper(String package1) {
        this.developer = package1;
    }

    public String getIcon() {
        return icon;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadLength(int downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getState() {
        return state;
    }

    public void setKbs(String kbs) {
        this.kbs = kbs;
    }

    public String getKbs() {
        return kbs;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Omits url, filePath, state, kbs and the download counters, so its output cannot show
     * download progress.
     */
    @Override
    public String toString() {
        return "MarketSoftInfo [id=" + id + ", name=" + name + ", icon=" + icon + ", develope=" + developer + ", avg=" + avg
                + ", version=" + version + ", sdk=" + sdk + ", pName=" + packageName + ", time=" + publishTime + ", size=" + size + ", remark="
                + remark + ", res=" + resolution + ", count=" + count + ", comment=" + commentCount + ", photo_list=" + photoList + "]";
    }

}
