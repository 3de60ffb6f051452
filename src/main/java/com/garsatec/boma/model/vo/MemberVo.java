/*
 * Member profile model converted in both directions. jsonToObject fills the fields from server
 * JSON, defaulting each missing key to 0, "" or false, and getSoaringParam writes them back under
 * the same JSON keys for a request. Unlike IssueVo, flags travel as JSON booleans rather than
 * "1"/"0". The id is held in BaseVo and is read from, and written to, two keys, "id" and
 * "memberID".
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member profile model; several Java names differ from the JSON keys (cityId/"city",
 * mobil/"mobile", avoidFood/"diet").
 */
public class MemberVo extends BaseVo {
	private static final long serialVersionUID = 4732732138205618475L;
	private String nickName;
	private String password;
	private int age;
	private int cityId;
	private String mobil;
	private String email;
	private String ethnicity;
	private String avoidFood;
	private boolean isAllergic;// 是否过敏
	private String allergicFood;
	private String headIcon;
	private int level;
	private int timesOfPregnancy;
	/**
	 * Read from the double "infoIntegrity" and narrowed to float, so precision beyond float is
	 * lost; it is sent back as that float.
	 */
	private float infoCompletePercent;
	private boolean isHasAvoidFood;
	public MemberVo() {
		
	}
	public MemberVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}
	/**
	 * Null input leaves all fields unchanged; otherwise each field is overwritten, and missing
	 * keys reset to their defaults.
	 */
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optLong("id", 0));
			// "memberID" wins over "id" when both exist, because the default passed here is the id
			// just read. Example: {"id":5} gives 5, {"id":5,"memberID":9} gives 9, {"memberID":9}
			// gives 9, and neither key gives 0.
			setId(jsonOfVo.optLong("memberID", getId()));
			setNickName(jsonOfVo.optString("nickName", ""));
			setPassword(jsonOfVo.optString("password", ""));
			setAge(jsonOfVo.optInt("age", 0));
			setCityId(jsonOfVo.optInt("city", 0));
			setMobil(jsonOfVo.optString("mobile", ""));
			setEmail(jsonOfVo.optString("email", ""));
			setEthnicity(jsonOfVo.optString("ethnicity", ""));
			// The isHaveDiet flag and the diet text are read independently; nothing here keeps
			// them consistent with each other.
			setHasAvoidFood(jsonOfVo.optBoolean("isHaveDiet", false));
			setAvoidFood(jsonOfVo.optString("diet", ""));
			setAllergic(jsonOfVo.optBoolean("isAllergic", false));
			setAllergicFood(jsonOfVo.optString("allergicItems", ""));
			setHeadIcon(jsonOfVo.optString("headIcon", ""));
			setLevel(jsonOfVo.optInt("level", 0));
			setTimesOfPregnancy(jsonOfVo.optInt("timesOfPregnancy", 0));
			setInfoCompletePercent((float)jsonOfVo.optDouble("infoIntegrity", 0));
		}
	}
	/**
	 * If any put throws JSONException, the stack trace is printed and the params built so far are
	 * returned without the remaining keys.
	 */
	public SoaringParam getSoaringParam() {
		SoaringParam parmams = new SoaringParam();
		try {
			parmams.put("id", getId());
			// The same id goes out under both keys, mirroring the two keys jsonToObject accepts.
			parmams.put("memberID", getId());
			parmams.put("nickName", getNickName());
			parmams.put("password", getPassword());
			parmams.put("age", getAge());
			// city is omitted when cityId is 0, which is also what jsonToObject stores for a
			// missing "city", so an absent city stays absent on the way back.
			if (getCityId() != 0) {
				parmams.put("city", getCityId());
			}
			parmams.put("mobile", getMobil());
			parmams.put("email", getEmail());
			parmams.put("ethnicity", getEthnicity());
			// Sent as a JSON boolean, matching the optBoolean reads in jsonToObject.
			parmams.put("isHaveDiet", isHasAvoidFood());
			parmams.put("diet", getAvoidFood());
			parmams.put("isAllergic", isAllergic());
			parmams.put("allergicItems", getAllergicFood());
			parmams.put("headIcon", getHeadIcon());
			parmams.put("level",  getLevel());
			parmams.put("timesOfPregnancy",  getTimesOfPregnancy());
			parmams.put("infoIntegrity",  getInfoCompletePercent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmams;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getMobil() {
		return mobil;
	}
	public void setMobil(String mobil) {
		this.mobil = mobil;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEthnicity() {
		return ethnicity;
	}
	public void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}
	public String getAvoidFood() {
		return avoidFood;
	}
	public void setAvoidFood(String avoidFood) {
		this.avoidFood = avoidFood;
	}
	public boolean isAllergic() {
		return isAllergic;
	}
	public void setAllergic(boolean isAllergic) {
		this.isAllergic = isAllergic;
	}
	public String getAllergicFood() {
		return allergicFood;
	}
	public void setAllergicFood(String allergicFood) {
		this.allergicFood = allergicFood;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getTimesOfPregnancy() {
		return timesOfPregnancy;
	}
	public void setTimesOfPregnancy(int timesOfPregnancy) {
		this.timesOfPregnancy = timesOfPregnancy;
	}
	public float getInfoCompletePercent() {
		return infoCompletePercent;
	}
	public void setInfoCompletePercent(float infoCompletePercent) {
		this.infoCompletePercent = infoCompletePercent;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	public boolean isHasAvoidFood() {
		return isHasAvoidFood;
	}
	public void setHasAvoidFood(boolean isHasAvoidFood) {
		this.isHasAvoidFood = isHasAvoidFood;
	}
}
