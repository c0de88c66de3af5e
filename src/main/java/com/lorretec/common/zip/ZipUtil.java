package com.lorretec.common.zip;

import com.lorretec.common.util.FileUtil;
import com.lorretec.common.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩、解压。条目名相对于被压缩的目录；charsetName为条目名的编码，null为UTF-8
 */
public class ZipUtil {

	public static void zip(String srcDir, String zipFile, String charsetName) throws IOException {
		FileUtil.checkAndCreateDirs(zipFile);
		File target = new File(zipFile).getCanonicalFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target), charset(charsetName));
		try{
			addDir(out, new File(srcDir), "", target);
		}finally{
			out.close();
		}
	}

	private static void addDir(ZipOutputStream out, File dir, String prefix, File target) throws IOException {
		File[] files = dir.listFiles();
		if(files == null)
			return;
		for(File f : files){
			String name = prefix + f.getName();
			if(f.isDirectory()){
				out.putNextEntry(new ZipEntry(name + "/"));
				out.closeEntry();
				addDir(out, f, name + "/", target);
			}else if(!f.getCanonicalFile().equals(target)){
				out.putNextEntry(new ZipEntry(name));
				InputStream in = new FileInputStream(f);
				try{
					byte[] buf = new byte[8192];
					int len;
					while((len = in.read(buf)) != -1)
						out.write(buf, 0, len);
				}finally{
					IOUtil.closeInputStream(in);
				}
				out.closeEntry();
			}
		}
	}

	public static void unzip(String zipFile, String outDir) throws IOException {
		unzip(zipFile, outDir, null);
	}

	public static void unzip(String zipFile, String outDir, String charsetName) throws IOException {
		ZipFile zip = new ZipFile(new File(zipFile), charset(charsetName));
		try{
			Enumeration<? extends ZipEntry> entries = zip.entries();
			String base = new File(outDir).getCanonicalPath();
			while(entries.hasMoreElements()){
				ZipEntry entry = entries.nextElement();
				File f = new File(outDir, entry.getName());
				String path = f.getCanonicalPath();
				if(!path.equals(base) && !path.startsWith(base + File.separator))
					throw new IOException("Zip entry outside output directory: " + entry.getName());
				if(entry.isDirectory()){
					f.mkdirs();
					continue;
				}
				InputStream in = zip.getInputStream(entry);
				try{
					FileUtil.saveStream2File(in, f.getPath());
				}finally{
					IOUtil.closeInputStream(in);
				}
			}
		}finally{
			zip.close();
		}
	}

	private static Charset charset(String charsetName){
		return Charset.forName(charsetName == null ? "UTF-8" : charsetName);
	}
}
