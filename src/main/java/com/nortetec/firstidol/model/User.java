/*
 * Serializable response wrapper holding a success flag, message, code and name around a nested
 * result object that carries the profile fields.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

public class User implements Serializable{
	
	public boolean isSuc;
	public String message;
	public result result;
	public int code;
	public String name;
	
	
	/**
	 * result is an inner, non-static class, so each instance belongs to an enclosing User; it
	 * implements Serializable itself so that writing a User can also write its result field.
	 */
	public class result implements Serializable{
		public int UserFollowCount;
		public int MyZhiboCount;
		public String QQ;
		public int DynamicCount;
		public int IsStar;
		public String Avatar;
		public int Experience;
		public String Signature;
		public String Tags;
		public String UserName;
		public String BornDate;
		public String LoginDate;
		public String Password;
		public int FansCount;
		public long ProgramId;
		public long MagazineId;
		public long UserId;
		public String NickName;
		public String Bd_ChannelId;
		public String Bd_UserId;
		public int Level;
		public int Points;
	}

}
