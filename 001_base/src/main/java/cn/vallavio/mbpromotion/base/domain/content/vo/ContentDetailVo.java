/*
 * Holds the full data of one content item for a detail view: text body, images and video address,
 * engagement counts, KOL fields and a list of related ProductDto entries. Unlike ContentSimpleVo,
 * its setters return void, so values are assigned one statement at a time. All fields start null.
 */
package cn.vallavio.mbpromotion.base.domain.content.vo;

import cn.vallavio.mbpromotion.base.domain.product.ProductDto;

import java.util.List;

public class ContentDetailVo {

    private String contentId;
    private String title;
    private Integer type;
    private String coverUrl;

    /**
     * images is a single String rather than a list; how several images are packed into it is up to
     * whoever fills it.
     */
    private String images;
    private String content;
    private String videoUrl;

    /**
     * Counts are boxed and start null, not 0, so unboxing them before they are set throws a
     * NullPointerException.
     */
    private Integer likeNum;
    private Integer collectNum;
    private Integer reviewNum;
    private Integer kolId;
    private String kolName;
    private String kolHead;

    /**
     * This field has no access modifier, so classes in the same package can read or replace it
     * directly without going through setSkuList.
     */
    List<ProductDto> skuList;

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getImages() {
        return images;
    }

    public String getContent() {
        return content;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getCollectNum() {
        return collectNum;
    }

    public Integer getReviewNum() {
        return reviewNum;
    }

    public Integer getKolId() {
        return kolId;
    }

    public String getKolName() {
        return kolName;
    }

    public String getKolHead() {
        return kolHead;
    }

    public List<ProductDto> getSkuList() {
        return skuList;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public void setReviewNum(Integer reviewNum) {
        this.reviewNum = reviewNum;
    }

    public void setKolId(Integer kolId) {
        this.kolId = kolId;
    }

    public void setKolName(String kolName) {
        this.kolName = kolName;
    }

    public void setKolHead(String kolHead) {
        this.kolHead = kolHead;
    }

    /**
     * Stores the list reference as given, so later edits to that list appear in getSkuList. Null
     * means no product list.
     */
    public void setSkuList(List<ProductDto> skuList) {
        this.skuList = skuList;
    }
}
