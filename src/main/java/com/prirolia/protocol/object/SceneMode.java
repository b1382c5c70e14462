package com.prirolia.protocol.object;

/**
 * A scene of the account (CMD2E/2F, CMD32/33, CMD35, CMD44).
 */
public class SceneMode extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/** Given by the server. */
	private String id;
	private String name;
	/** Index of the scene's icon. */
	private int imageno;
	private int order;

	public SceneMode() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageno() {
		return imageno;
	}

	public void setImageno(int imageno) {
		this.imageno = imageno;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "(id:" + id + ", name:" + name + ", imageno:" + imageno + ", order:" + order + ")";
	}
}
