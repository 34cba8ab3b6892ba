package com.elrinix;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

/**
 * The packed resources: one asset (pack name and extension) holding every K entry back to back,
 * entry k starting at OFFSETS[k] and SIZES[k] bytes long, as the game's K table of that pack
 * gives.
 */
public final class Pack {
	private final AssetManager assets;
	private final String asset;
	private final int[] offsets, sizes;

	Pack(AssetManager assets, String asset, int[] offsets, int[] sizes) {
		this.assets = assets;
		this.asset = asset;
		this.offsets = offsets;
		this.sizes = sizes;
	}

	public Entry get(int k) {
		if (k < 0 || k >= sizes.length || sizes[k] == 0)
			throw new IllegalArgumentException("No pack entry " + k);
		return new Entry(k);
	}

	public final class Entry {
		private final int k;

		Entry(int k) {
			this.k = k;
		}

		public int getOffset() {
			return offsets[k];
		}

		public int getSize() {
			return sizes[k];
		}

		/** The pack asset as a file, for players that read from an offset. */
		public AssetFileDescriptor getFd() throws IOException {
			return assets.openFd(asset);
		}

		public InputStream getStream() throws IOException {
			InputStream in = assets.open(asset);
			long left = offsets[k];
			while (left > 0) {
				long n = in.skip(left);
				if (n <= 0)
					throw new IOException("Pack is shorter than entry " + k);
				left -= n;
			}
			return new FilterInputStream(in) {
				int remaining = sizes[k];

				@Override
				public int read() throws IOException {
					if (remaining <= 0)
						return -1;
					remaining--;
					return super.read();
				}

				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					if (remaining <= 0)
						return -1;
					int n = super.read(b, off, Math.min(len, remaining));
					if (n > 0)
						remaining -= n;
					return n;
				}

				@Override
				public int available() throws IOException {
					return Math.min(remaining, super.available());
				}
			};
		}
	}
}
