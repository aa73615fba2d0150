/*
 * Reads and writes a fixed-size binary work file named work_haikei_image.fep in the directory
 * returned by EgnStaticDefine.EGG_HAIKEIZU(). Both methods require the file to already exist, so a
 * write never creates it. Each reports failure by printing a message and returning null or false.
 */
package viewer.gis;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

public class GisUtility 
{
	public byte[] getGazoFileBuffer()
	{
		String pathFile = EgnStaticDefine.EGG_HAIKEIZU() + "/" + "work_haikei_image.fep";
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		final int BUFF_SIZE = 10*1024;
	
		byte[] buff = new byte[BUFF_SIZE];
		
		// ファイルのチェック
		if( utilutil.checkFileExist( pathFile ) == -1 )
		{
			System.out.println("GisUtility: getGazoFileBuffer() ERROR A");
			return null;
		}
		
		try
		{
			FileInputStream inStream = new FileInputStream( pathFile );
			if( inStream == null )
			{
				System.out.println("GisUtility: getGazoFileBuffer() ERROR B");
				return null;
			}
			
			int size = inStream.read( buff );
			// The file is read with a single read call into a 10240-byte buffer, and a result
			// under 9216 bytes (10240 - 1024) counts as too short. A 5000-byte read returns null,
			// while a 9500-byte read returns the whole 10240-byte array with its last 740 bytes
			// left zero.
			if( size < BUFF_SIZE - 1024 )
			{
				inStream.close();
				System.out.println("GisUtility: getGazoFileBuffer() ERROR C");
				return null;
			}
			inStream.close();
		}
		catch (Exception e)
		{
			System.out.println("GisUtility: getGazoFileBuffer() e="+e.toString());
			e.printStackTrace();
			return null;
		}
	
		return buff;
	}
	
	public boolean setGazoFileBuffer( byte[] buff )
	{
		String pathFile = EgnStaticDefine.EGG_HAIKEIZU() + "/" + "work_haikei_image.fep";
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		if( utilutil.checkFileExist( pathFile ) == -1 )
		{
			return false;
		}
		
		try
		{
			FileOutputStream outStream = new FileOutputStream( pathFile );
			if( outStream == null )
			{
				System.out.println("GisUtility: setGazoFileBuffer() outStream is null");
				return false;
			}
			
			outStream.write( buff );
			outStream.close();
		}
		catch (Exception e)
		{
			System.out.println("GisUtility: setGazoFileBuffer() e="+e.toString());
			e.printStackTrace();
			return false;
		}
	
		System.out.println("GisUtility: setGazoFileBuffer() return true");
	
		return true;
	}
}
