package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * ZIP文件中央目录的CRC-32计算工具类
 */
public final class ZipCrc {

  /**
   * 从ZIP文件末尾（EOCD）读取出来的中央目录信息：
   * - 中央目录的大小
   * - 中央目录的起始偏移量（offset）
   */
  public static class CentralDirInfo {
    public long size;
    public long offset;
  }

  /**
   * 计算中央目录区域的CRC-32校验值
   *
   * 从中央目录信息指定的偏移量起分块读取（每块最多16KB）。
   *
   * @param file ZIP文件的随机访问文件句柄
   * @param eocd 中央目录信息，包含中央目录大小和起始偏移量
   * @return 计算得到的CRC-32校验值（long类型）
   * @throws IOException 当文件读取异常时抛出
   */
  public static long computeCrc32(RandomAccessFile file, CentralDirInfo eocd) throws IOException {
    CRC32 crc = new CRC32();
    long size = eocd.size;
    file.seek(eocd.offset);
    // Reads never pass the directory end; e.g. size 40000 requests 16384, 16384, then 7232.
    int readSize = (int) Math.min(16384L, size);
    byte[] b = new byte[16384];
    int n = file.read(b, 0, readSize);
    // End of file stops the loop early, so a truncated directory yields the CRC of the bytes read.
    while (n != -1) {
      crc.update(b, 0, n);
      size -= n;
      if (size == 0) {
        break;
      }
      readSize = (int) Math.min(16384L, size);
      n = file.read(b, 0, readSize);
    }
    return crc.getValue();
  }

  /**
   * 读取ZIP文件的中央目录结束记录（EOCD）
   *
   * 从文件末尾向前，在最多65536 + 22字节的范围内查找EOCD签名，
   * 然后读取中央目录的大小和偏移量（小端序）。
   *
   * @param file ZIP文件的随机访问文件句柄
   * @return CentralDirInfo对象，包含中央目录大小和起始偏移量
   * @throws IOException 文件读取异常
   * @throws ZipException ZIP文件短于22字节或未找到EOCD签名
   */
  public static CentralDirInfo readEocd(RandomAccessFile file)
      throws IOException, ZipException {
    long fileSize = file.length();
    long startPos = fileSize - 22;
    if (startPos < 0) {
      throw new ZipException("File too short to be a zip file: " + file.length());
    }
    // The EOCD comment is at most 65535 bytes, which bounds how far back the signature can sit.
    long stopSearchPos = fileSize - 65536 - 22;
    if (stopSearchPos < 0) {
      stopSearchPos = 0;
    }
    int endPattern = 0x06054b50;
    // The signature is stored little-endian but readInt reads big-endian, so compare against the
    // byte-swapped value.
    endPattern = Integer.reverseBytes(endPattern);
    long n = startPos;
    while (true) {
      file.seek(n);
      int val = file.readInt();
      if (val == endPattern) {
        break;
      } else if (--n < stopSearchPos) {
        throw new ZipException("End Of Central Directory signature not found");
      }
    }
    file.skipBytes(2); // skip disk number
    file.skipBytes(2); // skip disk start
    file.skipBytes(2); // num of entries on disk
    file.skipBytes(2); // num of entries in central dir
    CentralDirInfo info = new CentralDirInfo();
    // Masking keeps values above 2^31 positive instead of sign-extending.
    info.size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
    info.offset = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
    return info;
  }

  /**
   * 计算ZIP文件中央目录的CRC-32校验值
   *
   * 以只读模式打开文件，读取EOCD后计算CRC，最后关闭文件。
   *
   * @param file 目标ZIP文件
   * @return 中央目录的CRC-32校验值（long类型）
   * @throws IOException 文件读取异常或ZIP文件格式错误
   */
  public static long computeFileCrc(File file) throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, "r");
    try {
      CentralDirInfo eocd = readEocd(raf);
      return computeCrc32(raf, eocd);
    } finally {
      // Closes the file even when no EOCD is found.
      raf.close();
    }
  }
}
