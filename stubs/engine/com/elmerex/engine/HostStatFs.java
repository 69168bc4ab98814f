/*
 * The Android host's part, not the app's: a phone's StatFs, which reads the file system that holds
 * the path (Robolectric's knows only the paths a test registers). It answers from that real file
 * system: its block size, all its blocks and the blocks free to the app. The device's data
 * partition, /data (which Android's SQLite asks about), is the file system of the app's data folder.
 */
package com.elmerex.engine;

import android.os.StatFs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(StatFs.class)
public class HostStatFs {
	private long blockSize, blocks, available;

	@Implementation
	protected void __constructor__(String path) {
		restat(path);
	}

	@Implementation
	protected void restat(String path) {
		try {
			FileStore store = Files.getFileStore(path.equals("/data") ? RuntimeEnvironment.getApplication().getDataDir().toPath() : Paths.get(path));
			blockSize = store.getBlockSize();
			blocks = store.getTotalSpace() / blockSize;
			available = store.getUsableSpace() / blockSize;
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid path: " + path, e);
		}
	}

	@Implementation
	protected int getBlockSize() {
		return (int) blockSize;
	}

	@Implementation
	protected int getBlockCount() {
		return (int) blocks;
	}

	@Implementation
	protected int getAvailableBlocks() {
		return (int) available;
	}
}
