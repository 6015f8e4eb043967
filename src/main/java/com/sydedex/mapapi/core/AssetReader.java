/*
 * Loads an entire asset from the app's AssetManager into a byte array, copying it in 1024-byte
 * chunks; any IOException from opening or reading yields null instead of a partial array.
 */
package com.sydedex.mapapi.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 方便读取assets文件夹下能够不转码的文件
 */
public class AssetReader
{
	/**
	 * 通过context和文件名读取assets文件
	 */
	public static byte[] readAsset(Context context, String filename)
	{
		AssetManager am = context.getAssets();
		byte[] res = null;
		try (InputStream is = am.open(filename)) {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) > -1) {
				bao.write(b, 0, len);
			}

			res = bao.toByteArray();
			bao.close();
		} catch (IOException e) {
			res = null;
		}

		return res;
	}
}
