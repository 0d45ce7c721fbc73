/*
 * Reads the city resource once in the constructor into one token array per line; getProvince's
 * codes are those line indexes, which getCity parses back to find the line.
 */
package com.melrilor.bobocall.utils;

import android.content.Context;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.view.cascadingmenu.model.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份和城市数据，来自 raw/city：每行一个省份，先是省份名，再是它的城市，以空格分开。
 * 省份的编号是它所在的行号（从0起）。
 */
public class DBhelper {

	private List<String[]> lines = new ArrayList<String[]>();

	public DBhelper(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.city), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					// Trimming first keeps a leading space from yielding an empty first token as
					// the province name.
					lines.add(line.trim().split(" +"));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 所有省份
	public ArrayList<Area> getProvince() {
		ArrayList<Area> list = new ArrayList<Area>();
		for (int i = 0; i < lines.size(); i++) {
			list.add(new Area(String.valueOf(i), lines.get(i)[0]));
		}
		return list;
	}

	// 编号为pcode的省份的城市
	public ArrayList<Area> getCity(String pcode) {
		ArrayList<Area> list = new ArrayList<Area>();
		// Code "2" reads the third kept line, whose cities get codes "2_1", "2_2" and on; a
		// non-numeric or out-of-range code throws.
		String[] names = lines.get(Integer.parseInt(pcode));
		for (int i = 1; i < names.length; i++) {
			list.add(new Area(pcode + "_" + i, names[i]));
		}
		return list;
	}
}
