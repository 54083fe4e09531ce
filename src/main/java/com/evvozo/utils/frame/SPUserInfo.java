/*
 * Reads the logged-in user's profile, roles and flags from one SharedPreferences store obtained
 * through SharePreferenceUtil. getInstance builds the single instance and the static store on its
 * first call. Every getter then reads a fixed key and falls back to a default. Nothing here writes
 * values except clear, which empties the store.
 */
package com.evvozo.utils.frame;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvozo.config.Constant;
import com.evvozo.utils.common.SharePreferenceUtil;

public class SPUserInfo {
	/**
	 * Bound once, on the first getInstance call; contexts passed on later calls are ignored.
	 */
	private static SharedPreferences sp;
	private static SPUserInfo instance = null;

	private SPUserInfo() {

	}

	public void clear() {
		SharedPreferences.Editor et = sp.edit();
		// commit writes synchronously, so the store is empty as soon as clear returns; it removes
		// every key, not just login data.
		et.clear().commit();
	}

	public static SPUserInfo getInstance(Context pContext) {
		// The first caller's context decides which store every later call reads.
		if (instance == null) {
			// A null context is only logged; creation continues with it.
			if (pContext == null) {
				System.out
						.println("-----------------------------------------------------------------");

			}
			sp = new SharePreferenceUtil(pContext).getSP();
			instance = new SPUserInfo();
		}
		return instance;
	}

	public String getIfCanChooseZS() {
		return sp.getString("ifCanChooseZS", "");
	}

	public String getStuType() {
		return sp.getString("iors", "");
	}

	public String getHost() {
		// Any stored value other than the two known hosts, or no value at all, yields REAL_HOST;
		// for example, a leftover custom address is replaced by REAL_HOST.
		String host = sp.getString("PRE_HOST", Constant.REAL_HOST);
		if (!Constant.REAL_HOST.equals(host)
				&& !Constant.ABSTRACT_HOST.equals(host)) {
			// 未知的主机值时回退到默认主机
			host = Constant.REAL_HOST;
		}
		return host;
	}

	public String getUserCode() {
		return sp.getString("userCode", "");
	}
	public String getChildUserCode() {
		return sp.getString("childUserCode", "");
	}
	public boolean isSeniorStu() {
		return sp.getBoolean("isSeniorStu", false);
	}

	public boolean childIsSeniorStu() {
		return sp.getBoolean("childIsSeniorStu", false);
	}

	public boolean isAdminTea() {
		// Reads the key getAdminRole, not a key matching the method name.
		return sp.getBoolean("getAdminRole", false);
	}

	public String getUserId() {
		return sp.getString("id", "");
	}
	public String getChildId() {
		return sp.getString("childId", "");
	}
	
	public String getUserAccount() {
		return sp.getString("userAccount", "");
	}
	public String getChildUserAccount() {
		return sp.getString("childUserAccount", "");
	}
	public String getUserName() {
		return sp.getString("userName", "");
	}
	public String getChildUserName() {
		return sp.getString("childUserName", "");
	}
	public String getUserEmail() {
		return sp.getString("userEmail", "");
	}
	public String getChildUserEmail() {
		return sp.getString("childUserEmail", "");
	}
	public String getUserPhone() {
		return sp.getString("userPhone", "");
	}
	public String getChildUserPhone() {
		return sp.getString("childUserPhone", "");
	}
	public String getUserType() {
		return sp.getString("userType", "");
	}
	public String getChildUserType() {
		// The key starts with a capital C, unlike the other child keys, so it must be written
		// under exactly this spelling.
		return sp.getString("ChildUserType", "");
	}
	public String getTeacherType() {
		return sp.getString("teacherType", "");
	}
	public String getTeachSubject() {
		return sp.getString("teachSubject", "");
	}
	public String getSessionId() {
		// Unlike most string getters, this and the next three default to null rather than an empty
		// string, so callers must check for null.
		return sp.getString("sessionId", null);
	}
	public String getPasswd() {
		return sp.getString("passwd", null);
	}
	public String getClassId() {
		return sp.getString("classId", null);
	}
	public String getClassName() {
		return sp.getString("className", null);
	}
	public boolean isRepair() {
		return sp.getBoolean("weixiu", false);
	}
	public boolean isRepairAdmin() {
		return sp.getBoolean("weixiuAdmin", false);
	}
	public boolean isClassCommittee() {
		return sp.getBoolean("banwei", false);
	}
	public String getZkzh() {
		return sp.getString("zkzh", "");

	}
	public String getIdcardNo() {
		return sp.getString("idcardNo", "");
	}
	public String getChildIdcardNo() {
		return sp.getString("childIdcardNo", "");
	}
	public String getUserSex() {
		// Defaults to "1" when no sex has been stored.
		return sp.getString("userSex", "1");
	}
	public String getChildUserSex() {
		return sp.getString("childUserSex", "1");
	}
	public String getPhoto() {
		return sp.getString("photo", "");
	}
	public String getChildPhoto() {
		return sp.getString("childPhoto", "");
	}
	
	public String getADMISSIONCODE() {
		return sp.getString("ADMISSIONCODE", "");
	}
	public String getSchoolId() {
		return sp.getString("schoolId", "");
	}
	public String getSchoolName() {
		return sp.getString("schoolName", "");
	}
	public boolean savedInfo() {
		return sp.getBoolean("isSave", false);
	}
	public String getCwbs() {
		return sp.getString("cwbs", "");
	}
	public String getGradeId() {
		return sp.getString("gradeId", "");
	}

	public String getGradeName() {
		return sp.getString("gradeName", "");
	}

	public String getPolitical() {
		return sp.getString("political", "");
	}
	public String getAdministrative() {
		return sp.getString("administrative", "");
	}
	
	public boolean isAdmin() {
		return sp.getBoolean("isAdmin", false);
	}
	
	public String getStage() {
		return sp.getString("stage", "");
	}

	
	public int getCurrentVersion() {
		// Returns 0 when no version has been stored.
		return sp.getInt("currentVersion", 0);
	}
	public boolean isFirstOpen(){
		// Reads false when the key is absent, so a store where this flag was never written reports
		// not first open.
		return sp.getBoolean("firstOpen", false);
	}
    /**
     * Returns the stored text, not a boolean, despite the is prefix; empty when unset.
     */
    public String isactivate() {
        return sp.getString("isactivate", "");
    }
    
    public String getYearId() {
        return sp.getString("yearId", "");
    }
    
    public boolean getNotice() {
		return sp.getBoolean("notice", false);
	}
    
    public boolean getExam() {
		return sp.getBoolean("exam", false);
	}
    
    
    public boolean getExamSys() {
		// The only boolean here that defaults to true when unset.
		return sp.getBoolean("examsys", true);
	}
    
    public boolean isDeptHeads() {
		return sp.getBoolean("isDeptHeads", false);
	}
    
    
    public boolean isSchoolDean() {
		return sp.getBoolean("isSchoolDean", false);
	}
    
    
    public boolean isLeadership() {
		return sp.getBoolean("isLeadership", false);
	}
    
    
}
