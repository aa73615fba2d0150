/*
 * Loads one background-map shape file into a new background layer, configures the layer and
 * registers it in the shared background buffer. The second method does the same for a file in a
 * plane rectangular coordinate system, passing the system number to the reader first. Both methods
 * create the Japan-to-world parameter map on the helper before reading and remove it after
 * registration, so the read runs while that map exists. Each returns -1 when the reader reports
 * failure, before the layer reaches the buffer, and 0 otherwise.
 */
package viewer.egn;

public class EgnTopReaderShapeHaikei {

  public EgnTopReaderShapeHaikei() {
  }

/**
背景図レイヤ単位で読込を行います。<br>
<br>
@param kindEditHaikei --- 編集の種類  <br>
                          0:読込<br>
                          1:読込(DBF項目情報のみ。差分表示用)<br>
@param pathFileName   --- 背景図ファイルのフルパス名<br>
@param readKind       --- ０：新規読込　・・・１：追加読込<br>
@param hyoji          --- trur:表示 false:非表示<br>
@param HaikeiKey      --- 背景管理キー<br>
*/
  public int readShapeHaikei(int kindEditHaikei, String pathFileName, int readKind, boolean hyoji, String HaikeiKey) {

    EgnUtility util = new EgnUtility();

    util.createJapan2WorldParameterMap();

    EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI); // 背景図

    EgnShapeShpReader shapeShpReader = new EgnShapeShpReader();
    // The reader fills info from the file, and the layer kind it sets decides below whether a
    // point icon is attached.
    boolean sts = shapeShpReader.getShapeFileData(kindEditHaikei,pathFileName,info, readKind);
    if (sts == false){return -1;} // 作成失敗

    // 各レイヤの共有データを設定
    info.setHyoji(hyoji);
    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei()); // 表示順序の設定

    // ポイント図形レイヤのシンボル設定
    if ( info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
         // Only point layers get the default background pin icon, stored in the layer's draw info
         // under the key PointIconInfo.
         EgnParaIconInfo    iconparaInfo = new EgnParaIconInfo();
         EgnUtilityImage utilityImage = new EgnUtilityImage();
         iconparaInfo.setIconImageFilePath(utilityImage.createSystemPointIconPathFileName("ピン矢印等","DefaultIconHAIKEI.png"));
         info.getLayerDrawInfo().addParameter("PointIconInfo",iconparaInfo);
    }

    System.out.println("GisTopReaderHaikei: readShapeHaikei() CALL EgnStaticDataBuffer.addHaikeizuLayer(info)");
    // The layer is registered after its visibility, display order and icon are set; the scale
    // settings below are applied to the same object after it is already in the buffer.
    EgnStaticDataBuffer.addHaikeizuLayer(info); // 背景バッファに登録

    System.out.println("EgnTopReaderHaikei: readShapeHaikei() CALL util.removeJapan2WorldParameterMap()");
    util.removeJapan2WorldParameterMap(); // 座標系変換のセクション名をいったん削除する。

    System.out.println("EgnTopReaderHaikei: readShapeHaikei() CALL util.dispChunningLayer(info)");
    util.dispChunningLayer(info);  // レイヤの表示時のスケールをセット
    util.chunnigLayerMaxScale(info);

    return 0; // 正常終了
   }

/**
背景図平面直角座標系レイヤ単位で読込を行います。<br>
<br>
@param kindEditHaikei --- 編集の種類  <br>
                         0:読み取り<br>
                         1:番号情報のみ追加読み取り<br>
@param pathFileName    --- 背景図ファイルのフルパス名<br>
@param readKind        --- ０：新規読込　・・・１：追加読込<br>
@param keinoKind       --- 系番号<br>
@param hyoji           --- trur:表示 false:非表示<br>
@param HaikeiKey       --- 背景管理キー<br>
*/
  public int readShapeHeimenHaikei(int kindEditHaikei, String pathFileName, int readKind, int keinoKind, boolean hyoji, String HaikeiKey) {

    EgnUtility util = new EgnUtility();

    util.createJapan2WorldParameterMap();

    EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI); // 背景図

    EgnShapeShpReader shapeShpReader = new EgnShapeShpReader();
    // Set before getShapeFileData so that this read uses the given system number.
    shapeShpReader.setHeimenKeiKind(keinoKind); // 系番号
    boolean sts = shapeShpReader.getShapeFileData(kindEditHaikei,pathFileName,info, readKind);
    if (sts == false){return -1;} // 作成失敗

    // 各レイヤの共有データを設定
    info.setHyoji(hyoji);

    // ポイント図形レイヤのシンボル設定
    if ( info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
         EgnParaIconInfo    iconparaInfo = new EgnParaIconInfo();
         EgnUtilityImage utilityImage = new EgnUtilityImage();
         iconparaInfo.setIconImageFilePath(utilityImage.createSystemPointIconPathFileName("ピン矢印等","DefaultIconHAIKEI.png"));
         info.getLayerDrawInfo().addParameter("PointIconInfo",iconparaInfo);
    }

    // Here the display order is set after the icon, but still before the layer is registered.
    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei()); // 表示順序の設定

    EgnStaticDataBuffer.addHaikeizuLayer(info); // 背景バッファに登録

    util.removeJapan2WorldParameterMap(); // 座標系変換のセクション名をいったん削除する。

    util.dispChunningLayer(info);  // レイヤの表示時のスケールをセット
    util.chunnigLayerMaxScale(info);

    return 0; // 正常終了
   }

}
