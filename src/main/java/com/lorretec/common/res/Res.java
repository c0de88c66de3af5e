/*
 * Resolves Android resource ids by name through reflection on the app's generated R inner classes.
 * init must run first; it loads one class per ResType into the slot at that constant's ordinal,
 * and each getter then reads a static int field from that class.
 */
package com.lorretec.common.res;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 与资源id有关的操作类
 * 
 */
public class Res {
	private Class<?>[] rClazzes;
	private String pkgName = null;

	private static Res instance = new Res();

	public static Res getInstance() {
		return instance;
	}

	private Res() {
		rClazzes = new Class[ResType.values().length];
	}

	/**
	 * 程序启动后调用
	 * 
	 * @param context
	 */
	public void init(Context context) {
		pkgName = context.getPackageName();
		for (int i = 0; i < rClazzes.length; i++) {
			try {
				// For example, package com.example with ResType.layout loads com.example.R$layout;
				// a missing class leaves its slot null.
				rClazzes[i] = Class.forName(pkgName + ".R$"
						+ ResType.values()[i].name());
			} catch (ClassNotFoundException e) {
				e.printStackTrace(System.out);
			}
		}
	}

	public void destroy() {

	}

	private int getRes(ResType resType, String name) {
		int id = -1;
		try {
			Class<?> clazz = rClazzes[resType.ordinal()];
			Field f = clazz.getField(name);

			id = f.getInt(null);
		} catch (Exception e) {
			// Unknown names, and any lookup made before init, end here and yield -1.
			e.printStackTrace(System.out);
			id = -1;
		}

		return id;
	}

	public int getLayout(String name) {
		return getRes(ResType.layout, name);
	}

	public int getID(String name) {
		return getRes(ResType.id, name);
	}
	
	public int getRaw(String name){
		return getRes(ResType.raw, name);
	}
	
	public int getDrawable(String name){
		return getRes(ResType.drawable, name);
	}
	
	public int getAnim(String name){
		return getRes(ResType.anim, name);
	}
	public int getColor(String name){
		return getRes(ResType.color, name);
	}

	/**
	 * Res class type
	 * 
	 */
	private static enum ResType {
		anim, layout, raw, id, drawable,color;
	}
}
