/*
 * Gson fills a FileDto through the empty constructor. The three-argument constructor lets code
 * build one directly.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

/**
 * A file to download, with its MD5 checksum and length.
 */
public class FileDto extends Dto
{
	public FileDto()
	{
	}

	public FileDto(String url, String md5, int length)
	{
		this.url = url;
		this.md5 = md5;
		this.length = length;
	}

	public String url;
	public String md5;
	public int length;
}
