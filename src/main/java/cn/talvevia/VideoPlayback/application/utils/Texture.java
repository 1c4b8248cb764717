/*
 * Decodes an asset into a Bitmap and copies out its ARGB ints. It then repacks them as RGBA bytes
 * in a direct buffer that GL calls can read. Every failure returns null, and the stream is closed
 * in all cases.
 */
package cn.talvevia.VideoPlayback.application.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An image ready to be handed to OpenGL as a texture: its size and its pixels as RGBA bytes, row
 * by row from the top. The renderer keeps the GL texture name in mTextureID once it uploads it.
 */
public class Texture {

	private static final String LOGTAG = "Texture";

	public int mWidth;
	public int mHeight;
	public int mChannels;
	public ByteBuffer mData;
	public int[] mTextureID = new int[1];

	/** Reads an image from the app's assets; returns null when it is missing or cannot be decoded. */
	public static Texture loadFromAssets(String fileName, AssetManager assets) {
		InputStream input = null;
		try {
			input = assets.open(fileName, AssetManager.ACCESS_BUFFER);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			if (bitmap == null) {
				Log.e(LOGTAG, "Failed to decode texture " + fileName);
				return null;
			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// One int per pixel, with a stride of width, so each row follows the one before it.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

			Texture texture = new Texture();
			texture.mWidth = width;
			texture.mHeight = height;
			texture.mChannels = 4;
			// Four bytes per pixel, so a 64 by 64 image takes 16384 bytes.
			texture.mData = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
			for (int pixel : pixels) {
				// Example: pixel 0x80FF2010 is written as FF, 20, 10, 80, which moves alpha from
				// the top byte to the last.
				texture.mData.put((byte) (pixel >>> 16));
				texture.mData.put((byte) (pixel >>> 8));
				texture.mData.put((byte) pixel);
				texture.mData.put((byte) (pixel >>> 24));
			}
			// The puts left the position at the end, so the buffer is rewound for readers to start
			// at byte 0.
			texture.mData.rewind();
			return texture;
		} catch (IOException e) {
			Log.e(LOGTAG, "Failed to read texture " + fileName + ": " + e.getMessage());
			return null;
		} finally {
			// Runs on the decode-failure return as well as on success.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
	}
}
