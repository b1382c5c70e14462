/*
 * Describes one resource request: an id and name, a level and type, a music source, paging, an
 * extra string and two arbitrary payloads, parent and transportable. Callers change it either with
 * plain setters or through an Editor that snapshots every field except version and writes them all
 * back on commit. writeToParcel and the Parcel constructor walk the same field order, and each
 * payload is preceded by a tag saying how it was stored. equals and hashCode look only at id,
 * name, type and level, so requests for different pages or sources compare equal.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RequestParam implements Parcelable{
	private String id;
	private String name;
	private Object parent;
	private PageInfo pageInfo;
	private int level;
	private int musicSourceId;
	private int type;
	private String ext1;
	private MusicSource musicSource;
	private Object transportable;
	private int version;
	
	@Override
	public int hashCode() {
		// Mixes the same four fields equals compares, so equal objects hash alike; for id "a", a
		// null name, type 2 and level 1 the result is 97*37+0+2+1 = 3592.
		return (id==null?0:id.hashCode()*37)+(name==null?0:name.hashCode()*37)
				+type+level;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean ret=false;
		if(o instanceof RequestParam){
			RequestParam pr=(RequestParam) o;
			ret=(id==null?pr.id==null:id.equals(pr.id))
					&&(name==null?pr.name==null:name.equals(pr.name))
					&&type==pr.type&&level==pr.level;
		}
		return ret; 
		
	}
	
	/**
	 * Copies only id, name, parent, level and page info from an Editor; every other field keeps
	 * its default.
	 */
	private RequestParam(Editor editor){
		id=editor.id;
		name=editor.name;
		parent=editor.parent;
		level=editor.level;
		pageInfo=editor.pageInfo;
	}
	
	/**
	 * Inner class reached through edit(), which binds it to the request it copies from; puts
	 * change only the staged copies until commit.
	 */
	public class Editor{
		private String id;
		private String name;
		private Object parent;
		private PageInfo pageInfo;
		private int level;
		private int musicSourceId;
		private int type;
		private String ext1;
		private MusicSource musicSource;
		private Object transportable;
		private RequestParam pr;
		
		private Editor(RequestParam pr){
			this.parent=pr.parent;
			this.name=pr.name;
			this.id=pr.id;
			this.level=pr.level;
			this.pageInfo=pr.pageInfo;
			this.musicSource=pr.musicSource;
			this.type=pr.type;
			this.transportable=pr.transportable;
			this.musicSourceId=pr.musicSourceId;
			this.pr=pr;
			this.ext1=pr.ext1;
		}
		
		private Editor(){
		}
		
		public Editor putId(String id){
			this.id=id;
			return this;
		}
		
		public Editor putName(String name){
			this.name=name;
			return this;
		}
		
		public Editor putParent(Object parent){
			this.parent=parent;
			return this;
		}
		
		public Editor putLevel(int level){
			this.level=level;
			return this;
		}
		
		public Editor putMusicSource(MusicSource source){
			this.musicSource=source;
			return this;
		}
		
		public Editor putMusicSourceId(int musicSourceId){
			this.musicSourceId=musicSourceId;
			return this;
		}
		
		public Editor putPageInfo(PageInfo pageInfo){
			this.pageInfo=pageInfo;
			return this;
		}
		
		public Editor putType(int type){
			this.type=type;
			return this;
		}
		
		public Editor putExt1(String ext1){
			this.ext1=ext1;
			return this;
		}
		
		public Editor putTransportable(Object obj){
			this.transportable=obj;
			return this;
		}
		
		/**
		 * Writes every staged field back onto the bound request and returns that same object;
		 * version is not staged, so it keeps its current value.
		 */
		public RequestParam commit(){
			pr.name=name;
			pr.id=id;
			pr.musicSourceId=musicSourceId;
			pr.level=level;
			pr.pageInfo=pageInfo;
			pr.musicSource=musicSource;
			pr.type=type;
			pr.ext1=ext1;
			pr.parent=parent;
			pr.transportable=transportable;
			return pr;
		}
	}

	public MusicSource getMusicSource() {
		return musicSource;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Object getTransportable() {
		return transportable;
	}
	
	public Object getParent() {
		return parent;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public int getLevel() {
		return level;
	}
	
	public int getType() {
		return type;
	}

	public String getExt1() {
		return ext1;
	}

	public Editor edit(){
		return new Editor(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Tags written before parent/transportable: 1 = serializable, 2 = parcelable, 0 = none
	private final int TypeParcelable=1;
	private final int TypeSerializeable=2;
	/**
	 * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
	 * later read.
	 */
	private RequestParam(Parcel in){
		id=in.readString();
		name=in.readString();
		level=in.readInt();
		musicSourceId=in.readInt();
		musicSource=MusicSource.valueOf(musicSourceId);
		pageInfo=in.readParcelable(PageInfo.class.getClassLoader());
		ext1=in.readString();
		type=in.readInt();
		// Tag 0, or any other unknown tag, leaves parent null.
		int ptp=in.readInt();
		switch (ptp) {
		case TypeParcelable:
			parent=in.readSerializable();
			break;
		case TypeSerializeable:
			try {
				// The class name written before the payload supplies the class loader; if that
				// class can't be found the trace is printed and parent stays null.
				parent=in.readParcelable(Class.forName(in.readString()).getClassLoader());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
		// Same tag scheme, now for transportable.
		ptp=in.readInt();
		switch (ptp) {
		case TypeParcelable:
			transportable=in.readSerializable();
			break;
		case TypeSerializeable:
			try {
				transportable=in.readParcelable(Class.forName(in.readString()).getClassLoader());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
		version=in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(level);
		// The id of a set MusicSource wins over the stored musicSourceId, so a source set with
		// setMusicSource survives the trip even if musicSourceId was never updated.
		dest.writeInt(musicSource != null ? musicSource.getId() : musicSourceId);
		dest.writeParcelable(pageInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(ext1);
		dest.writeInt(type);
		// Serializable is tested first, so an object that is both Serializable and Parcelable goes
		// through writeSerializable; a null parent matches neither check and gets tag 0.
		if(parent instanceof Serializable){
			dest.writeInt(TypeParcelable);
			dest.writeSerializable((Serializable) parent);
		}else if(parent instanceof Parcelable){
			dest.writeInt(TypeSerializeable);
			// The class name goes ahead of the payload so the reader can load that class and use
			// its class loader.
			dest.writeString(parent.getClass().getName());
			dest.writeParcelable((Parcelable) parent, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		}else{
			dest.writeInt(0);
		}
		if(transportable instanceof Serializable){
			dest.writeInt(TypeParcelable);
			dest.writeSerializable((Serializable) transportable);
		}else if(transportable instanceof Parcelable){
			dest.writeInt(TypeSerializeable);
			dest.writeString(transportable.getClass().getName());
			dest.writeParcelable((Parcelable) transportable, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		}else{
			dest.writeInt(0);
		}
		dest.writeInt(version);
	}
	
	public static final Creator<RequestParam> CREATOR=new Creator<RequestParam>() {

		@Override
		public RequestParam[] newArray(int size) {
			return new RequestParam[size];
		}

		@Override
		public RequestParam createFromParcel(Parcel source) {
			return new RequestParam(source);
		}
	};

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMusicSource(MusicSource musicSource) {
		this.musicSource = musicSource;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public RequestParam() {
		super();
	}

	public int getMusicSourceId() {
		return musicSourceId;
	}

	public void setMusicSourceId(int musicSourceId) {
		this.musicSourceId = musicSourceId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
}
