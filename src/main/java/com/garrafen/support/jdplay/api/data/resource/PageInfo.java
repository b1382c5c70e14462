/*
 * Holds paging state for a request (page 1, size 30 and a false availability flag by default) and
 * lets callers change it through an Editor that stages values until commit. It is passed between
 * Android components as a Parcelable whose three fields are written and read in one fixed order.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable{
	private boolean availablePage=false;
	private int pageIndex=1;
	private int pageSize=30;
	public boolean isAvailablePage() {
		return availablePage;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	
	/**
	 * Values are copied in when the Editor is created; commit writes all three onto the same
	 * PageInfo and returns it, so puts that are never committed are lost.
	 */
	public class Editor{
		private int pageIndex;
		private int pageSize;
		private boolean availablePage;
		private PageInfo pageInfo;
		private Editor(PageInfo pageInfo) {
			this.pageIndex=pageInfo.pageIndex;
			this.pageSize=pageInfo.pageSize;
			this.availablePage=pageInfo.availablePage;
			this.pageInfo=pageInfo;
		}
		
		public Editor putPageIndex(int pageindex){
			this.pageIndex=pageindex;
			return this;
		}
		
		public Editor putPageSize(int pagesize){
			this.pageSize=pagesize;
			return this;
		}
		
		public Editor putAvailablePage(boolean available){
			this.availablePage=available;
			return this;
		}
		
		public PageInfo commit(){
			pageInfo.pageIndex=pageIndex;
			pageInfo.pageSize=pageSize;
			pageInfo.availablePage=availablePage;
			return pageInfo;
		}
	}
	
	public Editor edit(){
		return new Editor(this);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these back in this same order; the flag is stored as 1 or
		// 0, and only 1 reads back as true.
		dest.writeInt(pageIndex);
		dest.writeInt(pageSize);
		dest.writeInt(availablePage?1:0);
	}
	PageInfo(Parcel in) {
		pageIndex=in.readInt();
		pageSize=in.readInt();
		availablePage=in.readInt()==1;
	}
	public PageInfo() {
		super();
	}
	
	public static final Creator<PageInfo> CREATOR=new Creator<PageInfo>() {

		@Override
		public PageInfo[] newArray(int size) {
			return new PageInfo[size];
		}

		@Override
		public PageInfo createFromParcel(Parcel source) {
			return new PageInfo(source);
		}
	};
	
}
