/*
 * Summarises one content item for list display: ids, title, type, cover and video addresses,
 * status, engagement counts and the KOL id, name and head image. Every setter assigns its field
 * and returns this, so a whole item can be built in one chained expression, and getters hand back
 * the stored values unchanged. No field has an initializer, so unset counts read as null rather
 * than 0.
 */
package cn.vallavio.mbpromotion.base.domain.content;

public class ContentSimpleVo {

    /** 内容ID */
    private String contentId;
    /** PGC ID */
    private String pgcId;
    /** 标题 */
    private String title;
    /** 类型 */
    private Integer type;
    /** 封面图 */
    private String coverUrl;
    /** 视频封面地址 */
    private String cover;
    /** 视频url */
    private String videoUrl;
    /** 状态 */
    private Integer status;
    /** 点赞数 */
    private Integer likeNum;
    /** 收藏数 */
    private Integer collectNum;
    /** 评论数 */
    private Integer reviewNum;
    /** KOL ID */
    private Integer kolId;
    /** KOL Name */
    private String kolName;
    /** KOL HEAD */
    private String kolHead;

    /**
     * contentId and pgcId are Strings while kolId is an Integer, so callers mixing these ids must
     * convert explicitly.
     */
    public ContentSimpleVo setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ContentSimpleVo setPgcId(String pgcId) {
        this.pgcId = pgcId;
        return this;
    }

    public ContentSimpleVo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ContentSimpleVo setType(Integer type) {
        this.type = type;
        return this;
    }

    public ContentSimpleVo setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    /**
     * cover and coverUrl are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    public ContentSimpleVo setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public ContentSimpleVo setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * status is stored as given, with no set of allowed values checked here.
     */
    public ContentSimpleVo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Counts are boxed Integers that accept null and are not checked for negatives. A caller that
     * sums or unboxes them must handle null first.
     */
    public ContentSimpleVo setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
        return this;
    }

    public ContentSimpleVo setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
        return this;
    }

    public ContentSimpleVo setReviewNum(Integer reviewNum) {
        this.reviewNum = reviewNum;
        return this;
    }

    /**
     * kolId, kolName and kolHead are set independently, so nothing here keeps the name and head
     * image matching the id.
     */
    public ContentSimpleVo setKolId(Integer kolId) {
        this.kolId = kolId;
        return this;
    }

    public ContentSimpleVo setKolName(String kolName) {
        this.kolName = kolName;
        return this;
    }

    public ContentSimpleVo setKolHead(String kolHead) {
        this.kolHead = kolHead;
        return this;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPgcId() {
        return pgcId;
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

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getStatus() {
        return status;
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
}
