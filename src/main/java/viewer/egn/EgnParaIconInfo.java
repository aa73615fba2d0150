/*
 * Serializable settings for an icon: an image file path, empty by default, and a priority that is
 * ICON_YUSEN_LAYER by default or ICON_YUSEN_KOBETU.
 */
package viewer.egn;

import java.io.Serializable;

public class EgnParaIconInfo implements Serializable{
	/**
	 * Fixed so that objects serialized earlier still deserialize after compatible changes to the
	 * class.
	 */
	public static final long serialVersionUID = 201302L; 
	
	private String iconImageFilePath = "";
	public static final int ICON_YUSEN_LAYER = 1;
	public static final int ICON_YUSEN_KOBETU = 2;
	private int iconYusen = ICON_YUSEN_LAYER;
	public void setIconYusen(int yusen){
		this.iconYusen = yusen ;
	}
	public int getIconYusen(){
		return this.iconYusen ;
	}
	public EgnParaIconInfo(){
	}
	public EgnParaIconInfo(String imagePath){
		this.iconImageFilePath = imagePath ;
	}
	public void setIconImageFilePath(String moji){
		this.iconImageFilePath = moji ;
	}
	public String getIconImageFilePath(){
		return this.iconImageFilePath ;
	}
}
