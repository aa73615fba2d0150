/*
 * Reads map data files other than full shapefile sets into layer objects and hands them to the
 * shared layer store. Each int-returning read method builds an empty edit-kind layer, lets a
 * format-specific reader fill it, and turns the reader's status into a return code. The codes are
 * 0 on success, -1 on read failure, on a cancelled prompt in readSima or on any caught exception,
 * -2 when the reader reports low memory, and -3 from the three GPS readers. On success the layer
 * gets its display flag where the method takes one, a display order from
 * EgnStaticDataBuffer.createHyojiJuni, and a placeholder attribute header if it has no fields. It
 * is then added to EgnStaticDataBuffer before the two EgnUtility display calls run on it.
 * readShapeOnly registers nothing and returns the layer itself or null.
 */
package viewer.egn;

/**
 *
 * 上位読込系クラス　（ShapeFile系以外）
 *
 */
public class EgnTopReaderOthers {

    /**
     * Loads one file as a background-kind layer and returns it to the caller without adding it to
     * EgnStaticDataBuffer, without showing a message and without catching exceptions; callers must
     * check for null.
     */
    public EgnLayer readShapeOnly(String pathFileName) {

        EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);

        EgnShapeShpReader reader = new EgnShapeShpReader();
        // The reader fills the layer passed in rather than returning a new one, so info holds
        // usable data only when this call reports true.
        boolean status = reader.getShapeFileData(EgnLayer.KIND_LAYER_HAIKEI, pathFileName, info, 10);

        reader = null;

        if (status == false) {
            return null;
        }

        return info;
    }

    /**
     *
     * GPXファイルの読込み
     *
     */
    public int readGpx(String pathFileName, boolean hyoji, String mapKey) {
        // GPX data goes into an edit-kind layer; the method returns 0 once the layer is
        // registered, -1 or -2 after a message, or -1 with only a stack trace when an exception
        // escapes.
        try {


            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnGpxReader reader = new EgnGpxReader();

            int status = reader.readGpx(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            // Only -1 and -2 are singled out, so every other status, zero or not, takes the
            // success path and the layer is registered.
            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    // On -1 the partly filled layer is dropped rather than registered, so a failed
                    // read leaves EgnStaticDataBuffer unchanged.
                    utilUtil.showMessage("GPXファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    // The visibility flag is set before registration, so the layer enters the
                    // store already shown or hidden as the caller asked.
                    info.setHyoji(hyoji);
                    // The display-order value is obtained before addLayer runs for this layer.
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    // When the reader found no attribute fields the count is zero or less, and the
                    // layer gets the header from createDBDummyHeader instead; every layer
                    // registered here therefore carries a header built either by the reader or by
                    // EgnUtility.
                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    // Registration comes before dispChunningLayer and chunnigLayerMaxScale, which
                    // both receive the layer already in the store. If either of them throws, the
                    // catch below returns -1 although the layer stays added.
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * GPS RTEファイルの読込み
     *
     */
    public int readGPSRte(String pathFileName, boolean hyoji, String mapKey) {
        // Route files follow the same path as readGpx with one more status: -3 returns -3 with no
        // message and nothing registered.
        try {


            EgnLayer info = null;



            EgnGPSRteReader reader = null;

            // info and reader are assigned inside the try, so an exception from either constructor
            // also lands in the catch and returns -1.
            info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            reader = new EgnGPSRteReader();

            int status = reader.readGPSRte(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("GPXファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                // -3 needs its own case so it does not fall into the default branch; without it
                // the partly filled layer would be registered as a success.
                case -3:
                    info = null;
                    reader = null;
                    return -3;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * GPS TRKファイルの読込み
     *
     */
    public int readGPSTrk(String pathFileName, boolean hyoji, String mapKey) {
        // Track files are handled like routes in readGPSRte, including the silent -3 result; only
        // the reader class differs.
        try {


            EgnLayer info = null;

            EgnGPSTrkReader reader = null;

            info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            reader = new EgnGPSTrkReader();

            int status = reader.readGPSTrk(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("GPXファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                case -3:
                    info = null;
                    reader = null;
                    return -3;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * GPS WAYファイルの読込み
     *
     */
    public int readGPSWay(String pathFileName, boolean hyoji, String mapKey) {
        // Waypoint files differ from routes and tracks in that the layer gets draw parameters
        // before reading; the status handling, including -3, matches readGPSRte.
        try {
            // The start marker goes to standard output on every call, before any file access.
            System.out.println("readGPSWay() Start");

            EgnLayer info = null;

            EgnGPSWayReader reader = null;

            info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnParaIconInfo iconInfo = new EgnParaIconInfo();

            EgnUtilityImage ui = new EgnUtilityImage();

            // The icon path is built by EgnUtilityImage from a folder name and an image file name,
            // and the EgnParaIconInfo holding it is stored on the layer below.
            iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName("旗", "ico_flag5d_4_16x18.png"));

            // Both parameters are added before readGPSWay runs, so they are already on the layer
            // while the reader fills it; on a failed status they are discarded with the layer.
            info.getLayerDrawInfo().addParameter("GPSWayPointIconInfo", iconInfo);
            // The value is stored as the text "true" rather than as a boolean.
            info.getLayerDrawInfo().addParameter("GPS_WAY_KESSEN", "true");

            reader = new EgnGPSWayReader();

            int status = reader.readGPSWay(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("GPXファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                case -3:
                    info = null;
                    reader = null;
                    return -3;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * JPGIS 汎用ファイルの読込み
     *
     */
    public int readJpgisXml(String pathFileName, boolean hyoji, String mapKey) {
        // JPGIS XML is read by readJpsXml into an edit layer; here only -1 and -2 count as
        // failures and there is no -3 case.
        try {

            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnJpgisXmlReader2 reader = new EgnJpgisXmlReader2();

            int status = reader.readJpsXml(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("JPGISファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * JPGIS(GML) 汎用ファイルの読込み
     *
     */
    public int readJpgisXmlGml(String pathFileName, boolean hyoji, String mapKey) {
        // Same flow as readJpgisXml, with EgnJpgisXmlGmlReader.readGmlXml filling the layer and
        // its own failure text for -1.
        try {


            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnJpgisXmlGmlReader reader = new EgnJpgisXmlGmlReader();

            int status = reader.readGmlXml(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("JPGIS(GML)ファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * JPGIS(GMLDEM) 汎用ファイルの読込み
     *
     */
    public int readJpgisXmlGmlDEM(String pathFileName, boolean hyoji, String mapKey) {
        // Same flow again for DEM data read by readXml; the result is registered as an edit-kind
        // layer like the other formats, with its own -1 message.
        try {


            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnJpgisXmlGmlDEMReader reader = new EgnJpgisXmlGmlDEMReader();

            int status = reader.readXml(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("JPGIS(GML)DEMファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * CSVファイルの読込み　（EGG用編集レイヤ）
     *
     */
    public int readCsvEGG(boolean henshu, String pathFileName, boolean hyoji, String mapKey, int geoKind) {
        try {


            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            // The reader is bound to this path and layer at construction, so the later
            // readHenshuLayer call takes only geoKind.
            EgnCsvReader reader = new EgnCsvReader(pathFileName, info);

            int status = reader.readHenshuLayer(geoKind);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("CSVファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    info.setHyoji(hyoji);
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }

                    // The kind is checked after the read, so it sees the layer as readHenshuLayer
                    // left it; only point layers get an icon, stored under PointIconInfo, and
                    // other kinds are registered without one.
                    if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
                        //　ポイント編集用設定
                        EgnParaIconInfo iconInfo = new EgnParaIconInfo();

                        EgnUtilityImage ui = new EgnUtilityImage();

                        iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName("ピン矢印等", "DefaultIconEDIT.png"));

                        info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
                    }
                    // The icon is attached before addLayer, so a point layer enters the store
                    // already carrying it.
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * SIMAﾌｧｲﾙの読み込み
     *
     */
    public int readSima(String pathFileName) {
        try {



            // 系番号を聞き、取消しなら読まない
            int kei = EgnSimaReader.askKei();
            // A zero from askKei stops the method with -1 before any layer or reader is created,
            // and unlike a read failure no message is shown.
            if (kei == 0) {
                return -1;
            }
            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnSimaReader reader = new EgnSimaReader();

            // The kei value from the prompt is handed to the reader together with the path and the
            // target layer.
            int status = reader.readSima(pathFileName, info, kei);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("SIMAファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    // This method takes no visibility flag, so setHyoji is never called and the
                    // layer keeps whatever visibility EgnLayer starts with.
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     *
     * kmlﾌｧｲﾙの読み込み
     *
     */
    public int readKml(String pathFileName) {
        // KML files follow the SIMA flow without the prompt: an edit layer filled by
        // EgnKmlReader.readKml, -1 and -2 reported with messages, any other status registered.
        try {



            EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

            EgnKmlReader reader = new EgnKmlReader();

            int status = reader.readKml(pathFileName, info);

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            switch (status) {
                case -1:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("KMLファイルの読込みに失敗しました。");
                    return -1;
                case -2:
                    info = null;
                    reader = null;
                    utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
                    return -2;
                default:
                    // As in readSima, visibility stays at the layer's initial value because there
                    // is no visibility argument to apply.
                    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                    EgnUtility util = new EgnUtility();

                    if (info.getDBHeader().getDBFieldNum() <= 0) {

                        info.setDBHeader(util.createDBDummyHeader());
                    }
                    EgnStaticDataBuffer.addLayer(info);

                    util.dispChunningLayer(info);
                    util.chunnigLayerMaxScale(info);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
