/*
 * Request entity carrying a date, several string fields, paging input, a filter list F and a JSON
 * payload string D. F is mirrored in a transient key-to-value map, built by setF or lazily by
 * getFDic, which GetFV, SetFV and IsFContainsK read; GetD and the typed GetFV pass strings to
 * JSONUtil for conversion to the requested type.
 */
package com.melrilor.framework.base.entity.net;

import com.google.gson.annotations.Expose;
import com.melrilor.framework.base.entity.BaseJsonEntity;
import com.melrilor.framework.commonutil.JSONUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class InputEntity. 服务接口传入实体
 */
public class InputEntity extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -2746671583409220809L;

	private Date DT; // Date
	private String T;
	private String L; // 使用语言
	private String C;
	private PageInput P;
	private List<FilterInfo> F;
	private String D = null;

	@Expose(serialize = false, deserialize = false)
	private transient Map<String, String> m_FDic;

	private String ID;

	public Date getDT() {
		return DT;
	}

	public void setDT(Date dT) {
		DT = dT;
	}

	public String getT() {
		return T;
	}

	public void setT(String t) {
		T = t;
	}

	public String getL() {
		// A null language falls back to "2052".
		return L == null ? "2052" : L;
	}

	public void setL(String l) {
		L = l;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public PageInput getP() {
		return P;
	}

	public void setP(PageInput p) {
		P = p;
	}

	public List<FilterInfo> getF() {
		return F;
	}

	public void setF(List<FilterInfo> f) {
		F = f;
		
		// The map is rebuilt from scratch each time; for duplicate keys the first entry wins, e.g.
		// [(a,1),(a,2)] maps a to 1.
		m_FDic = new HashMap<String, String>();
		if (f != null) {
			for (int i = 0; i < f.size(); i++) {
				FilterInfo finfo = f.get(i);
				if (!m_FDic.containsKey(finfo.getK())) {
					m_FDic.put(finfo.getK(), finfo.getV());
				}
			}
		}
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	private Map<String, String> getFDic() {

		if (m_FDic == null) {
			// When the map has not been built yet, as after deserialization leaves the transient
			// field null, it is rebuilt from the current F.
			setF(F);
		}
		return m_FDic;
	}

	public <entity> entity GetD(Type type) {
		entity e = JSONUtil.convertStringToObject(type, D);
		return e;
	}

	public String GetFV(String k) {

		if (getFDic() != null && getFDic().containsKey(k)) {
			return getFDic().get(k);
		} else {
			return "";
		}
	}
	public void SetFV(String k, String v) {

		if (F == null) {
			F = new ArrayList<FilterInfo>();
		}

		Map<String, String> dic = getFDic();
		// An existing key is left unchanged and no second entry is added, so the first value set
		// for a key stays.
		if (!dic.containsKey(k)) {
			F.add(new FilterInfo(k, v));
			dic.put(k, v);
			
		}
	}

	public <entity> entity GetFV(String k, Type type) {
		String s = GetFV(k);

		entity e = JSONUtil.convertStringToObject(type, s);
		return e;
	}

	public Boolean IsFContainsK(String K) {

		return getFDic().containsKey(K);
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
}
