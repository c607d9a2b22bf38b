/*
 * Groups three message summaries, newGoods, sysNews and leaveMsg, each holding the strings
 * topReaded, kind and topTitle through the shared BaseMsg. The three subclasses add no fields or
 * logic and only pass their constructor arguments up. They differ only by type and by which
 * NewsCenter field holds them.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsCenter implements Serializable{

	@SerializedName("newGoods")
	private NewGoods newGoods;
	
	@SerializedName("sysNews")
	private SysNews sysNews;
	
	@SerializedName("leaveMsg")
	private LeaveMsg leaveMsg;

	public NewGoods getNewGoods() {
		return newGoods;
	}

	public void setNewGoods(NewGoods newGoods) {
		this.newGoods = newGoods;
	}

	public SysNews getSysNews() {
		return sysNews;
	}

	public void setSysNews(SysNews sysNews) {
		this.sysNews = sysNews;
	}

	public LeaveMsg getLeaveMsg() {
		return leaveMsg;
	}

	public void setLeaveMsg(LeaveMsg leaveMsg) {
		this.leaveMsg = leaveMsg;
	}
	
	/**
	 * This is an inner class, not a static one, so creating it needs an enclosing NewsCenter,
	 * written as outer.new NewGoods(...). SysNews and LeaveMsg follow the same rule.
	 */
	public class NewGoods extends BaseMsg{

		public NewGoods(String topReaded, String kind, String topTitle) {
			super(topReaded, kind, topTitle);
		}
	}
	
	public class SysNews extends BaseMsg{

		public SysNews(String topReaded, String kind, String topTitle) {
			super(topReaded, kind, topTitle);
		}
	}
	public class LeaveMsg extends BaseMsg{

		public LeaveMsg(String topReaded, String kind, String topTitle) {
			super(topReaded, kind, topTitle);
		}
	}
	
	/**
	 * As a non-static inner class, each instance keeps a hidden reference to its NewsCenter.
	 * Serializing a BaseMsg on its own therefore also writes that NewsCenter, which works because
	 * both implement Serializable.
	 */
	public class BaseMsg implements Serializable{
		private String topReaded;
		private String kind;
		private String topTitle;
		
		public BaseMsg(String topReaded, String kind, String topTitle) {
			super();
			this.topReaded = topReaded;
			this.kind = kind;
			this.topTitle = topTitle;
		}
		public String getTopReaded() {
			return topReaded;
		}
		public void setTopReaded(String topReaded) {
			this.topReaded = topReaded;
		}
		public String getKind() {
			return kind;
		}
		public void setKind(String kind) {
			this.kind = kind;
		}
		public String getTopTitle() {
			return topTitle;
		}
		public void setTopTitle(String topTitle) {
			this.topTitle = topTitle;
		}
		
	}
	
}
