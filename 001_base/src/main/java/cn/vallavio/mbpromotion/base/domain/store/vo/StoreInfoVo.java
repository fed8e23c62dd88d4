/*
 * Describes one store for display, keeping tags, address and images as fastjson JSON values, so
 * this class does not fix their inner structure.
 */
package cn.vallavio.mbpromotion.base.domain.store.vo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * Lombok still adds equals, hashCode and toString, and the hand-written getters and setters below
 * take the place of the ones it would generate.
 */
@Data
public class StoreInfoVo {

	private Integer storeId; //分店id
	private String storeName; //分店名
	private String telephone;
	private String storeLogo;
	/**
	 * The getter returns this same JSONArray, so a caller that edits it also changes this object.
	 */
	private JSONArray storeTags;
	private JSONObject storeAddress;
	private JSONArray storeImgs;
	public Integer getStoreId() {return storeId; }
	public String getStoreName() { return storeName; }
	public String getTelephone() { return telephone; }
	public String getStoreLogo() { return storeLogo; }
	public JSONArray getStoreTags() { return storeTags; }
	public JSONObject getStoreAddress() { return storeAddress; }
	public JSONArray getStoreImgs() { return storeImgs; }

	public void setStoreId(Integer storeId) { this.storeId = storeId; }
	public void setStoreName(String storeName) { this.storeName = storeName; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public void setStoreLogo(String storeLogo) { this.storeLogo = storeLogo; }
	public void setStoreTags(JSONArray storeTags) { this.storeTags = storeTags; }
	public void setStoreAddress(JSONObject storeAddress) { this.storeAddress = storeAddress; }
	public void setStoreImgs(JSONArray storeImgs) { this.storeImgs = storeImgs; }
}
