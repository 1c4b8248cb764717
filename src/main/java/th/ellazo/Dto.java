/*
 * Base of every data object. It is Serializable, and toString renders the object's non-static
 * fields as JSON through a new Gson.
 */
package th.ellazo;

import java.io.Serializable;

/**
 * 服务端返回的数据对象的基类；字段按 JSON 名称由 Gson 填充。
 */
public class Dto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The object as JSON, the form that screens hand on in extras and read back with Gson. */
	@Override
	public String toString() {
		return new com.google.gson.Gson().toJson(this);
	}
}
