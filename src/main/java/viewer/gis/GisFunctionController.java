/*
 * Static entry points that the viewer's toolbar buttons and menu items call. Most of them build
 * one dialog on the shared frame and pass the triggering control along. Before that, they check
 * whether that control's background is already cyan, or whether the current layer in
 * EgnStaticDataBuffer qualifies. Navigation methods shift the centre of the draw panel held by
 * EgnStaticDrawParameter, or multiply its shukushaku value, and then repaint it. zukeiEdit,
 * areaSearchContorol, hyojiContorol and hyojiContorol_2 toggle EdtEditorController's single edit
 * mode. Starting a mode paints the control cyan, disables the toolbars and menu bar and calls
 * editorStart; a second call with the same mode undoes those steps and calls editorStop. Two
 * static fields remember which control started a mode, so a later stop call may pass null.
 */
package viewer.gis;

import java.awt.Color;
import java.awt.Component;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import viewer.dialog.DialogAddressSearch;
import viewer.dialog.DialogAnaCopyright;
import viewer.dialog.DialogAnaDosaEnv;
import viewer.dialog.DialogAnaJavaEnv;
import viewer.dialog.DialogAnaSeigenChui;
import viewer.dialog.DialogAnaShonin;
import viewer.dialog.DialogAnaSiteShokai;
import viewer.dialog.DialogAnaVersion;
import viewer.dialog.DialogAttDispOne;
import viewer.dialog.DialogAttEdit4AddLayer;
import viewer.dialog.DialogAttEditDataIchiran;
import viewer.dialog.DialogAttEditDataOne;
import viewer.dialog.DialogAttEditItemEdit;
import viewer.dialog.DialogAttEditTypeEdit;
import viewer.dialog.DialogAttIchiran;
import viewer.dialog.DialogAttSearchZokusei;
import viewer.dialog.DialogByogaInfoAuto;
import viewer.dialog.DialogByogaInfoAutoHaikeizu;
import viewer.dialog.DialogChizuBackColor;
import viewer.dialog.DialogCreateGazoIcon;
import viewer.dialog.DialogCreateTextIcon;
import viewer.dialog.DialogCsvSave;
import viewer.dialog.DialogDrawAttributeExif;
import viewer.dialog.DialogDrawAttributeGPSRte;
import viewer.dialog.DialogDrawAttributeGPSTrk;
import viewer.dialog.DialogDrawAttributeGPSWay;
import viewer.dialog.DialogDrawAttributeGazo;
import viewer.dialog.DialogDrawAttributeOverlayGazo;
import viewer.dialog.DialogDrawAttributePoint;
import viewer.dialog.DialogDrawAttributePointGpx;
import viewer.dialog.DialogDrawAttributePolygon;
import viewer.dialog.DialogDrawAttributePolyline;
import viewer.dialog.DialogDrawAttributeTenpu;
import viewer.dialog.DialogDrawAttributeText;
import viewer.dialog.DialogGeojsonSave;
import viewer.dialog.DialogHaikeizuDispControll;
import viewer.dialog.DialogHaikezuChiriintileEdit;
import viewer.dialog.DialogHaikezuChiriintileEditOver;
import viewer.dialog.DialogHaikezuChiriintileEditSaigai;
import viewer.dialog.DialogIconExplorerAll;
import viewer.dialog.DialogIdoKeido;
import viewer.dialog.DialogIdoKeidoSearch10Sin;
import viewer.dialog.DialogIdoKeidoSearchDosu;
import viewer.dialog.DialogImageSave;
import viewer.dialog.DialogKyoriAuto;
import viewer.dialog.DialogKyoriDisp;
import viewer.dialog.DialogLayerZokuseiEdit;
import viewer.dialog.DialogLayerZokuseiEditHaikei;
import viewer.dialog.DialogMensekiAuto;
import viewer.dialog.DialogMensekiDisp;
import viewer.dialog.DialogProgramPath;
import viewer.dialog.DialogProjectIchiranEdit;
import viewer.dialog.DialogProjectIchiranLoad;
import viewer.dialog.DialogProjectIchiranReadLayer;
import viewer.dialog.DialogProjectIchiranSave;
import viewer.dialog.DialogProxy_SANKO;
import viewer.dialog.DialogShapeSave;
import viewer.dialog.DialogShudaiDankai;
import viewer.dialog.DialogShudaiEnScale;
import viewer.dialog.DialogShudaiGraph;
import viewer.dialog.DialogShudaiJSATPolygonColor_SANKO;
import viewer.dialog.DialogShudaiJokenchi;
import viewer.dialog.DialogShudaiKomokuchi;
import viewer.dialog.DialogShudaiLabel;
import viewer.dialog.DialogShudaizuIchiran;
import viewer.dialog.DialogShudaizuJSATIchiran_SANKO;
import viewer.dialog.DialogShukushakuInput;
import viewer.dialog.DialogSystemManager;
import viewer.dialog.DialogUserPropertyManager;
import viewer.dialog.DialogZahyoCopyForm;
import viewer.edt.EdtEditorController;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * Holds no instance state; every member is static and works on the shared frame, draw panel, layer
 * buffer and edit controller. The class therefore assumes a single viewer window per JVM.
 */
public class GisFunctionController {
    //************************************************
    // インスタンス
    //************************************************
    private static JFrame jframe = EgnStaticDrawParameter.getJFrame();
    /**
     * Button that began the active zukeiEdit mode. It is set at the end of the start branch and
     * cleared at the end of the stop branch. A stop call that passes a null button falls back to
     * this value for re-enabling and uncolouring.
     */
    private static JButton startButton_zukeiEdit = null;
    /**
     * Component that began the active hyojiContorol_2 mode. The shudai dialog launchers call
     * hyojiContorol_2 with a null component, so they depend on this field to find the menu that
     * must be reset when the mode is stopped.
     */
    private static Component startCompo_hyojiContorol_2 = null;

    //======================================
    // プロジェクト一覧
    //======================================
    /**
     * プロジェクト一覧ダイアログ（プロジェクト読込）の立ち上げ
     *
     * @param jMenuProject
     */
    public static void showProjectIchiranLoadDialog(JMenu jMenuProject, int currentNo) {
        // Also forwards currentNo to the load dialog, unlike the other project dialogs. Nothing
        // here uses the dialog object after it is constructed, so the local is discarded right
        // away.
        DialogProjectIchiranLoad prjLoadDialog = new DialogProjectIchiranLoad(jframe, "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u4E00\u89A7\uFF08\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u306E\u8AAD\u8FBC\uFF09", jMenuProject, currentNo); //$NON-NLS-1$
        prjLoadDialog = null;
    }

    /**
     * プロジェクト一覧ダイアログ（プロジェクト保存）の立ち上げ
     *
     * @param jMenuProject
     */
    public static void showProjectIchiranSaveDialog(JMenu jMenuProject) {
        // Same pattern as the load dialog, but without an index. The project menu is passed so the
        // dialog can work with it.
        DialogProjectIchiranSave prjSaveDialog = new DialogProjectIchiranSave(jframe, "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u4E00\u89A7\uFF08\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u306E\u4FDD\u5B58\uFF09", jMenuProject); //$NON-NLS-1$
        prjSaveDialog = null;
    }

    /**
     * プロジェクト一覧ダイアログ（プロジェクト編集）の立ち上げ
     *
     * @param jMenuProject
     */
    public static void showProjectIchiranEditDialog(JMenu jMenuProject) {
        // Opens the project edit variant with the same frame and menu arguments as the save
        // dialog.
        DialogProjectIchiranEdit prjEditDialog = new DialogProjectIchiranEdit(jframe, "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u4E00\u89A7\uFF08\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u306E\u7DE8\u96C6\uFF09", jMenuProject); //$NON-NLS-1$
        prjEditDialog = null;
    }

    /**
     * プロジェクト一覧ダイアログ（レイヤ抽出）の立ち上げ
     *
     * @param jMenuProject
     */
    public static void showProjectReadLayerDialog(JMenu jMenuProject) {
        // Opens the layer-extraction variant of the project list, again keyed to the project menu.
        DialogProjectIchiranReadLayer prjReadLayerDialog = new DialogProjectIchiranReadLayer(jframe, "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u4E00\u89A7\uFF08\u30EC\u30A4\u30E4\u306E\u62BD\u51FA\uFF09", jMenuProject); //$NON-NLS-1$
        prjReadLayerDialog = null;
    }

    /**
     * 著作権法ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showCopyrightLawDialog(JMenuItem jMenuItem) {
        // A cyan background is how this class marks a control as active: printOut and the mode
        // toggles set Color.CYAN. So a cyan item returns here instead of opening a second dialog.
        // The test compares by reference with the Color.CYAN constant, which is the instance this
        // class itself assigns.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // The menu item is handed to the dialog, which may change its background while it is open.
        DialogAnaCopyright copyrightDialog = new DialogAnaCopyright(jframe, "\u8457\u4F5C\u6A29", jMenuItem); //$NON-NLS-1$
        copyrightDialog = null;
    }

    /**
     * 承認・許諾・出典元ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showShoninDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogAnaShonin shoninDialog = new DialogAnaShonin(jframe, "\u627F\u8A8D\u30FB\u8A31\u8AFE\u30FB\u51FA\u5178\u5143", jMenuItem); //$NON-NLS-1$
        shoninDialog = null;
    }

    /**
     * サイト（ダウンロードデータ）紹介ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showChuiDialog(JMenuItem jMenuItem) {
        // Cyan guard again, so repeated clicks while the item is marked active do nothing.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogAnaSiteShokai siteShokaiDialog = new DialogAnaSiteShokai(jframe, "\u30B5\u30A4\u30C8(\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u30C7\u30FC\u30BF)\u7D39\u4ECB", jMenuItem); //$NON-NLS-1$
        siteShokaiDialog = null;
    }

    /**
     * 動作環境ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showDosaEnvDialog(JMenuItem jMenuItem) {
        // Cyan guard; only an item without the cyan marker opens the dialog.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogAnaDosaEnv doshaEnvDialog = new DialogAnaDosaEnv(jframe, " \u52D5\u4F5C\u6761\u4EF6", jMenuItem); //$NON-NLS-1$
        doshaEnvDialog = null;
    }

    /**
     * 制限注意事項ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showSeigenDialog(JMenuItem jMenuItem) {
        // Cyan guard before opening the DialogAnaSeigenChui dialog.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogAnaSeigenChui seigenDialog = new DialogAnaSeigenChui(jframe, " \u5236\u9650\u6CE8\u610F\u4E8B\u9805", jMenuItem); //$NON-NLS-1$
        seigenDialog = null;
    }

    /**
     * バージョンダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showVersionDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // Plain ASCII title; otherwise identical in flow to the other information dialogs.
        DialogAnaVersion versionDialog = new DialogAnaVersion(jframe, "Version", jMenuItem);
        versionDialog = null;
    }

    /**
     * Java・モニターダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showOsJavaDialog(JMenuItem jMenuItem) {
        // Cyan guard before the Java environment dialog is built.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogAnaJavaEnv javaDialog = new DialogAnaJavaEnv(jframe, "Java,\u30E2\u30CB\u30BF\u30FC", jMenuItem); //$NON-NLS-1$
        javaDialog = null;
    }

    /**
     * 印刷の呼び出し
     *
     * @param printButton
     */
    public static void printOut(JButton printButton) {
        //プリントボタン色つける
        printButton.setBackground(Color.CYAN);

        // The panel is fetched before the job so the null-job path below can clear its print flag.
        EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

        PrinterJob job = null;
        job = PrinterJob.getPrinterJob();
        // Handles a null job by restoring the button colour and the panel's print flag, the same
        // cleanup the normal path does at the end, and then returning.
        if(job == null) {
            System.out.println("GuiPanel:printOut() job is null");
            printButton.setBackground(null);
            canvas.setPrintOut(false);
            return;
        }
        // The shared draw panel is the Printable, so job.print calls back into that panel. The
        // flags set below must therefore be in place before print starts.
        job.setPrintable(EgnStaticDrawParameter.getDrawPanel());

        // printDialog returns false when the user cancels; printing is skipped, but the reset
        // below still runs.
        boolean bl = job.printDialog();
        if(bl) {
            try {
                System.out.println("GuiPanel:printOut() job.print() START");
                // Both panel flags are turned on immediately before job.print, so the panel's
                // print callback sees them from its first invocation.
                canvas.setPrintOut(true);
                canvas.setPrintFirst(true);
                job.print();
            } catch(PrinterException pe) {
                // A PrinterException is reported to the user through a message box and logged to
                // the console. Any other exception only gets a stack trace.
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                utilutil.showMessage("\u30D7\u30EA\u30F3\u30BF\u304C\u63A5\u7D9A\u3055\u308C\u3066\u3044\u308B\u3053\u3068\u3001\u96FB\u6E90\u304C\u5165\u3063\u3066\u3044\u308B\u3053\u3068\u3092\u78BA\u8A8D\u3057\u3066\u4E0B\u3055\u3044\u3002"); //$NON-NLS-1$
                System.out.println("GisFunctionController: printOut() 印刷システムのエラー（プリンタが接続されていない、電源が入っていない等)"); //$NON-NLS-1$
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on success, cancel and failure alike. It turns both print flags off, re-enables
        // setLeftUpInfoDisp and repaints, so the on-screen view is redrawn without the print
        // flags.
        canvas.setPrintFirst(false);
        canvas.setPrintOut(false);
        canvas.setLeftUpInfoDisp(true);
        canvas.repaint();

        //プリントボタン色元へ
        printButton.setBackground(null);
    }

    /**
     * 吹き出しレイヤ用縮尺設定
     *
     * @param fusenButton
     */
    public static void showDialogFusenshi(JButton fusenButton) {
        // All three shukushaku methods build DialogShukushakuInput and differ only in the title
        // and the button passed in. The button is the only argument that tells the callers apart.
        DialogShukushakuInput shukushakuDialog = new DialogShukushakuInput(jframe, "縮尺設定AAA", fusenButton); //$NON-NLS-1$
        shukushakuDialog = null;
    }

    /**
     * 吹き出しレイヤ用縮尺設定
     *
     * @param fuidashiButton
     */
    public static void showDialogFukidashi(JButton fuidashiButton) {
        // Same dialog class as showDialogFusenshi, but fed the fukidashi button.
        DialogShukushakuInput shukushakuDialog = new DialogShukushakuInput(jframe, "縮尺設定BBB", fuidashiButton); //$NON-NLS-1$
        shukushakuDialog = null;
    }

    /**
     * 縮尺設定
     *
     * @param shukushakuSetteiButton
     */
    public static void showDialogShukushakuSettei(JButton shukushakuSetteiButton) {
        // General shukushaku dialog, tied to the settings button.
        DialogShukushakuInput shukushakuDialog = new DialogShukushakuInput(jframe, "\u7E2E\u5C3A\u8A2D\u5B9A", shukushakuSetteiButton); //$NON-NLS-1$
        shukushakuDialog = null;
    }

    /**
     * 住所検索ダイアログの立ち上げ
     *
     * @param adrBtn
     */
    public static void showDialogAddressSearch(JButton adrBtn) {
        // Builds the address search dialog against the shared frame with the triggering button.
        DialogAddressSearch addressSearchDialog = new DialogAddressSearch(jframe, "\u4F4F\u6240\u691C\u7D22", adrBtn); //$NON-NLS-1$
        addressSearchDialog = null;
    }

    /**
     * 属性検索ダイアログの立ち上げ
     *
     * @param attSearchZokuseiButton
     */
    public static void showDialogAttSearchZokusei(JButton attSearchZokuseiButton) {
        // The current index is not checked here. It must refer to an existing layer, because the
        // layer's name is concatenated into the dialog title.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        DialogAttSearchZokusei attSearchZokuseiDialog = new DialogAttSearchZokusei(jframe, "DB\u9805\u76EE\u5024\u691C\u7D22\uFF08\u30EC\u30A4\u30E4\u540D\uFF1A" + layer.getLayerName() + "\uFF09", attSearchZokuseiButton); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        attSearchZokuseiDialog = null;
    }

    /**
     * 10進法検索ダイアログの立ち上げ
     *
     * @param idokeidoSearchButton
     */
    public static void showDialogIdoKeidoSearch10Sin(JButton idokeidoSearchButton) {
        // This and showDialogIdoKeidoSearchDosu pass the same title string; only the dialog class
        // differs.
        DialogIdoKeidoSearch10Sin idokeidoSearchDialog = new DialogIdoKeidoSearch10Sin(jframe, "\u7DEF\u5EA6\u30FB\u7D4C\u5EA6\u691C\u7D22", idokeidoSearchButton); //$NON-NLS-1$
        idokeidoSearchDialog = null;
    }

    /**
     * 度・分・秒検索ダイアログの立ち上げ
     *
     * @param idokeidoSearchButton
     */
    public static void showDialogIdoKeidoSearchDosu(JButton idokeidoSearchButton) {
        // Degree-minute-second counterpart of showDialogIdoKeidoSearch10Sin, with the same button
        // handling.
        DialogIdoKeidoSearchDosu idokeidoSearchDialog = new DialogIdoKeidoSearchDosu(jframe, "\u7DEF\u5EA6\u30FB\u7D4C\u5EA6\u691C\u7D22", idokeidoSearchButton); //$NON-NLS-1$
        idokeidoSearchDialog = null;
    }

    /**
     * ズーム選択レイヤ全体表示
     *
     */
    public static void wholeOneLayerDisp() {
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // -1 means no current layer. A null layer at a valid index also ends the method without
        // changing the view.
        if(layerIndex == -1) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null)
            return;

        EgnUtility util = new EgnUtility();
        // EgnUtility.dispChunningLayer adjusts the view to this one layer. The two methods below
        // do the same over the EgnUtility-defined sets of layers.
        util.dispChunningLayer(layer);
    }

    /**
     * ズーム選択主題図編集レイヤ全体表示
     *
     */
    public static void wholeHenshuLayerDisp() {
        // Needs no current layer; EgnUtility works over all henshu layers itself.
        EgnUtility util = new EgnUtility();
        util.dispChunningAllHenshuLayer();
    }

    /**
     * ズーム選択主題図編集背景レイヤ全体表示
     *
     */
    public static void wholeHenshuHaikeiLayerDisp() {
        // Like wholeHenshuLayerDisp, but calls the haikei variant of the EgnUtility method.
        EgnUtility util = new EgnUtility();
        util.dispChunningAllHenshuHaikeiLayer();
    }

    /**
     * 主題図状況一覧ダイアログの立ち上げ
     *
     * @param shudaizuIchiranButton
     */
    public static void showShudaizuIchiranDialog(JButton shudaizuIchiranButton) {
        // EgnStaticDefine.isJSAT picks the JSAT list dialog over the standard one. Both receive
        // the same button.
        if(EgnStaticDefine.isJSAT()) {
            DialogShudaizuJSATIchiran_SANKO ichiranDialog = new DialogShudaizuJSATIchiran_SANKO(jframe, "主題図状況一覧(JSAT)　－　各レイヤの主題図の設定状況を確認することができます", shudaizuIchiranButton); //$NON-NLS-1$
            ichiranDialog = null;
        }
        else {
            DialogShudaizuIchiran ichiranDialog = new DialogShudaizuIchiran(jframe, "主題図状況一覧　－　各レイヤの主題図の設定状況を確認することができます", shudaizuIchiranButton); //$NON-NLS-1$
            ichiranDialog = null;
        }
    }

    /**
     * 座標複写フォームダイアログの立ち上げ
     *
     * @param zahyoCopyButton
     */
    public static void showZahyoCopyFormDialog(JButton zahyoCopyButton) {
        // This dialog takes no title argument, only the frame and the button.
        DialogZahyoCopyForm dailog = new DialogZahyoCopyForm(jframe, zahyoCopyButton); //$NON-NLS-1$
        dailog = null;
    }

    /**
     * 主題図ラベルダイアログの立ち上げ
     *
     * @param lm
     */
    public static void showShudaiLabelDialog(JMenu lm) {
        // With no current layer, the label path shows no message, unlike the other shudai
        // launchers. It still clears the menu colour and calls hyojiContorol_2.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            if(lm != null)
                lm.setBackground(null);
            // Passing null makes hyojiContorol_2 fall back to startCompo_hyojiContorol_2. If the
            // label mode is active, it is stopped. If no mode is active, the start branch returns
            // false because the component is null, so nothing starts.
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_LABEL, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        // No visibility or field-type check is made before the label dialog opens; any current
        // layer qualifies.
        DialogShudaiLabel shudaiLabelDialog = new DialogShudaiLabel(jframe, "主題図：DB項目値表示（レイヤ名：" + layer.getLayerName() + "）", lm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiLabelDialog = null;
    }

    /**
     * 主題図段階区分ダイアログの立ち上げ
     *
     * @param dm
     */
    public static void showShudaiDankaiDialog(JMenu dm) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();

        // Checks run in a fixed order: no current layer, then a hidden layer (getHyoji false),
        // then no numeric field. Each failure shows its message, resets the menu colour and
        // releases the mode before returning.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            utilUtil.showMessage("レイヤが未登録です。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_DANKAI, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        // A hidden layer is rejected before its fields are examined, so its DB header is never
        // read.
        if(! layer.getHyoji()) {
            utilUtil.showMessage("選択レイヤは非表示に設定されています。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_DANKAI, null);
            return;
        }

        //項目番号　項目型が”N”のレイヤのみ主題図は設定できる
        int fieldNum = 0;
        // Counts the fields whose type is exactly "N". For example, fields typed C, N, N, D give
        // fieldNum 2 and the dialog opens; fields typed C and D give 0 and the method stops.
        int fn = layer.getDBHeader().getDBFieldNum();
        for(int i = 0; i < fn; i++) {
            String type = layer.getDBHeader().getDBField(i).getFieldType();
            // The literal comes first in equals, so a null field type counts as a non-match
            // instead of throwing.
            if(("N").equals(type)) {
                fieldNum++;
            }
        }
        // Zero qualifying fields ends the flow with a message naming the layer.
        if(fieldNum == 0) {
            String layerName = layer.getLayerName();
            utilUtil.showMessage("レイヤ「"+layerName+"」には数値項目がないため、段階色区分表示はできません。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_DANKAI, null);
            return;
        }

        // Reached only when all three checks pass; the layer name goes into the title.
        DialogShudaiDankai shudaiDankaiDialog = new DialogShudaiDankai(jframe, "主題図：段階色区分（レイヤ名：" + layer.getLayerName() + "）", dm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiDankaiDialog = null;
    }

    /**
     * 主題図項目値区分ダイアログの立ち上げ
     *
     * @param dm
     */
    public static void showShudaiKomokuchiDialog(JMenu dm) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();

        // Same three-step validation as showShudaiDankaiDialog, releasing
        // EDIT_MODE_SHUDAIZU_KOMOKUCHI on failure.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            utilUtil.showMessage("レイヤが未登録です。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_KOMOKUCHI, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(! layer.getHyoji()) {
            utilUtil.showMessage("選択レイヤは非表示に設定されています。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_KOMOKUCHI, null);
            return;
        }

        //項目番号　項目型が”N”,"C","D"のレイヤのみ主題図は設定できる
        int fieldNum = 0;
        // Accepts the types N, C and D. For example, one "C" field is enough here, although it
        // would fail the Dankai and Graph checks.
        int fn = layer.getDBHeader().getDBFieldNum();
        for(int i = 0; i < fn; i++) {
            String type = layer.getDBHeader().getDBField(i).getFieldType();
            if(("N").equals(type) || ("C").equals(type) || ("D").equals(type)) {
                fieldNum++;
            }
        }
        // Fails only when no field is typed N, C or D, for example a layer whose fields are all
        // "L".
        if(fieldNum == 0) {
            String layerName = layer.getLayerName();
            utilUtil.showMessage("レイヤ「"+layerName+"」には対象項目がないため、項目値色区分表示はできません。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_KOMOKUCHI, null);
            return;
        }

        // The dialog opens only for a visible current layer with at least one N, C or D field.
        DialogShudaiKomokuchi shudaiKomokuchiDialog = new DialogShudaiKomokuchi(jframe, "主題図：項目値色区分（レイヤ名：" + layer.getLayerName() + "）", dm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiKomokuchiDialog = null;
    }

    /**
     * 主題図条件式区分ダイアログの立ち上げ
     *
     * @param dm
     */
    public static void showShudaiJokenchiDialog(JMenu dm) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();

        // Same validation chain again; failures release EDIT_MODE_SHUDAIZU_JOKENCHI.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            utilUtil.showMessage("レイヤが未登録です。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JOKENCHI, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(! layer.getHyoji()) {
            utilUtil.showMessage("選択レイヤは非表示に設定されています。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JOKENCHI, null);
            return;
        }

        //項目番号　項目型が”N”,"C","D"のレイヤのみ主題図は設定できる
        int fieldNum = 0;
        // Uses the same N, C and D filter as the komokuchi launcher. The failure message below is
        // also word for word the same as there.
        int fn = layer.getDBHeader().getDBFieldNum();
        for(int i = 0; i < fn; i++) {
            String type = layer.getDBHeader().getDBField(i).getFieldType();
            if(("N").equals(type) || ("C").equals(type) || ("D").equals(type)) {
                fieldNum++;
            }
        }
        if(fieldNum == 0) {
            String layerName = layer.getLayerName();
            utilUtil.showMessage("レイヤ「"+layerName+"」には対象項目がないため、項目値色区分表示はできません。");
            if(dm != null)
                dm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JOKENCHI, null);
            return;
        }

        // Opens the jokenchi dialog once the layer passes all checks.
        DialogShudaiJokenchi shudaiJokenchiDialog = new DialogShudaiJokenchi(jframe, "主題図：条件式色区分（レイヤ名：" + layer.getLayerName() + "）", dm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiJokenchiDialog = null;
    }

    /**
     * 主題図グラフダイアログの立ち上げ
     *
     * @param gm
     */
    public static void showShudaiGraphDialog(JMenu gm) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();

        // Graph launcher: validation identical to Dankai, including the numeric-only field rule.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            utilUtil.showMessage("レイヤが未登録です。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_GRAPH, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(! layer.getHyoji()) {
            utilUtil.showMessage("選択レイヤは非表示に設定されています。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_GRAPH, null);
            return;
        }

        //項目番号　項目型が”N”のレイヤのみ主題図は設定できる
        int fieldNum = 0;
        // Only "N" fields count. For example, three "C" fields give 0 and block the graph dialog.
        int fn = layer.getDBHeader().getDBFieldNum();
        for(int i = 0; i < fn; i++) {
            String type = layer.getDBHeader().getDBField(i).getFieldType();
            if(("N").equals(type)) {
                fieldNum++;
            }
        }
        if(fieldNum == 0) {
            String layerName = layer.getLayerName();
            utilUtil.showMessage("レイヤ「"+layerName+"」には数値項目がないため、グラフ表示はできません。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_GRAPH, null);
            return;
        }

        // Reached only with at least one numeric field on a visible current layer.
        DialogShudaiGraph shudaiGraphDialog = new DialogShudaiGraph(jframe, "主題図：グラフ表示（レイヤ名：" + layer.getLayerName() + "）", gm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiGraphDialog = null;
    }

    /**
     * 主題図円スケールダイアログの立ち上げ
     *
     * @param gm
     */
    public static void showShudaiEnScaleDialog(JMenu gm) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();

        // EnScale checks only for a current layer and visibility; it does no field-type counting
        // before the dialog opens.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            utilUtil.showMessage("レイヤが未登録です。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_ENSCALE, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(! layer.getHyoji()) {
            utilUtil.showMessage("選択レイヤは非表示に設定されています。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_ENSCALE, null);
            return;
        }

        // Any visible current layer reaches this point, whatever its field types.
        DialogShudaiEnScale shudaiEnScaleDialog = new DialogShudaiEnScale(jframe, "主題図：円スケール表示（レイヤ名：" + layer.getLayerName() + "）", gm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiEnScaleDialog = null;
    }

    /**
     * 主題図JSATポリゴン種別色ダイアログの立ち上げ
     *
     * @param gm
     */
    public static void showShudaiJSATPolygonColorDialog(JMenu gm) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();

        // Same two checks as the EnScale launcher, releasing EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR
        // on failure.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            utilUtil.showMessage("レイヤが未登録です。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR, null);
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(! layer.getHyoji()) {
            utilUtil.showMessage("選択レイヤは非表示に設定されています。");
            if(gm != null)
                gm.setBackground(null);
            hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR, null);
            return;
        }

        // Builds the JSAT polygon colour dialog for the visible current layer.
        DialogShudaiJSATPolygonColor_SANKO shudaiJSATPolygonColorDialog = new DialogShudaiJSATPolygonColor_SANKO(jframe, "主題図：JSATポリゴン色替（レイヤ名：" + layer.getLayerName() + "）", gm); //$NON-NLS-1$ //$NON-NLS-2$
        shudaiJSATPolygonColorDialog = null;
    }

    /**
     * プログラム起動パス設定ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showProgramPathDialog(JMenuItem jMenuItem) {
        // Cyan guard, then the program path dialog.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogProgramPath programPathDialog = new DialogProgramPath(jframe, "\u30D7\u30ED\u30B0\u30E9\u30E0\u8D77\u52D5\u30D1\u30B9\u8A2D\u5B9A", jMenuItem); //$NON-NLS-1$
        programPathDialog = null;
    }

    /**
     * プロキシサーバ設定ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showProxyDialog(JMenuItem jMenuItem) {
        // Cyan guard before the DialogProxy_SANKO dialog.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogProxy_SANKO proxyDialog = new DialogProxy_SANKO(jframe, "プロキシサーバの設定", jMenuItem);
        proxyDialog = null;
    }

    /**
     * ユーザプロパティ設定ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showUserPropertyDialog(JMenuItem jMenuItem) {
        // Cyan guard before the user property manager dialog.
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        DialogUserPropertyManager userPropertyDialog = new DialogUserPropertyManager(jframe, "\u30E6\u30FC\u30B6\u30D7\u30ED\u30D1\u30C6\u30A3\u306E\u8A2D\u5B9A", jMenuItem); //$NON-NLS-1$
        userPropertyDialog = null;
    }

    /**
     * アイコン画像作成ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showCreateGazoIconDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // Cyan guard, then the image icon dialog with a long descriptive title.
        DialogCreateGazoIcon createIconDialog = new DialogCreateGazoIcon(jframe, "\u30A2\u30A4\u30B3\u30F3\u753B\u50CF\u4F5C\u6210\u3000\uFF0D\u3000\u30DD\u30A4\u30F3\u30C8\u30EC\u30A4\u30E4\u3001GPS\u30EC\u30A4\u30E4(Way,Rte,Trk)\u3067\u4F7F\u7528\u3059\u308B\u3053\u3068\u304C\u3067\u304D\u308B\u30A2\u30A4\u30B3\u30F3\u753B\u50CF\u3092\u4F5C\u6210\u3059\u308B\u3053\u3068\u304C\u3067\u304D\u307E\u3059", jMenuItem); //$NON-NLS-1$
        createIconDialog = null;
    }

    /**
     * 文字画像作成ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showCreateTextIconDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // This constructor takes two extra arguments, null and 50. They are passed through
        // unchanged.
        DialogCreateTextIcon createIconDialog = new DialogCreateTextIcon(jframe, "\u6587\u5B57\u753B\u50CF\u4F5C\u6210\u3000\uFF0D\u3000\u30DD\u30A4\u30F3\u30C8\u30EC\u30A4\u30E4\u3001GPS\u30EC\u30A4\u30E4(Way,Rte,Trk)\u3067\u4F7F\u7528\u3059\u308B\u3053\u3068\u304C\u3067\u304D\u308B\u6587\u5B57\u753B\u50CF\u3092\u4F5C\u6210\u3059\u308B\u3053\u3068\u304C\u3067\u304D\u307E\u3059", jMenuItem, null, 50); //$NON-NLS-1$
        createIconDialog = null;
    }

    /**
     * アイコン参照ダイアログの立ち上げ
     *
     * @param jMenuItem
     */
    public static void showShowAllIconDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // Opens the icon explorer in DialogIconExplorerAll.MODE_SANSHO, unlike other callers that
        // may pick another mode.
        DialogIconExplorerAll showIconDialog = new DialogIconExplorerAll(jframe, "\u30A2\u30A4\u30B3\u30F3\u53C2\u7167", DialogIconExplorerAll.MODE_SANSHO, jMenuItem); //$NON-NLS-1$
        showIconDialog = null;
    }

    /**
     * 描画情報自動設定　編集(編集用)
     *
     * @param jMenuItem
     */
    public static void showByogaInfoAutoDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // Cyan guard, then the editing-layer variant of the auto drawing-info dialog.
        DialogByogaInfoAuto autoDialog = new DialogByogaInfoAuto(jframe, "\u63CF\u753B\u60C5\u5831\u81EA\u52D5\u8A2D\u5B9A\u3000\u7DE8\u96C6\u0028\u7DE8\u96C6\u7528\u0029", jMenuItem); //$NON-NLS-1$
        autoDialog = null;
    }

    /**
     * 描画情報自動設定　編集(背景図用)
     *
     * @param jMenuItem
     */
    public static void showByogaInfoAutoHaikeizuDialog(JMenuItem jMenuItem) {
        Color colorMenu = jMenuItem.getBackground();
        if(colorMenu == Color.CYAN) {
            return;
        }
        // Cyan guard, then the haikeizu variant of the same auto drawing-info dialog.
        DialogByogaInfoAutoHaikeizu autoDialog = new DialogByogaInfoAutoHaikeizu(jframe, "\u63CF\u753B\u60C5\u5831\u81EA\u52D5\u8A2D\u5B9A\u3000\u7DE8\u96C6\u0028\u80CC\u666F\u56F3\u7528\u0029", jMenuItem); //$NON-NLS-1$
        autoDialog = null;
    }

    /**
     * レイヤ編集ダイアログの立ち上げ
     *
     * @param layerEditButton
     */
    public static void showLayerEditDialog(JButton layerEditButton) {
        // The same cyan guard as the menu items, applied to a toolbar button.
        Color colorButton = layerEditButton.getBackground();
        if(colorButton == Color.CYAN) {
            return;
        }
        DialogLayerZokuseiEdit layerEditDialog = new DialogLayerZokuseiEdit(jframe, "レイヤ(編集用)編集", layerEditButton); //$NON-NLS-1$
        layerEditDialog = null;
    }

    /**
     * Only repaints the shared draw panel; it changes no flag itself.
     */
    public static void vectorONOFF() {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        p.repaint();
    }

    /**
     * ベクタ背景属性編集ダイアログの立ち上げ
     *
     * @param layerEditButton
     */
    public static void showVectorHaikeizuLayerEditDialog(JButton layerEditButton) {
        // No cyan guard here, unlike showLayerEditDialog.
        DialogLayerZokuseiEditHaikei layerEditDialog = new DialogLayerZokuseiEditHaikei(jframe, "レイヤ(背景図)編集", layerEditButton); //$NON-NLS-1$
        layerEditDialog = null;
    }

    /**
     * Repaint only, like vectorONOFF.
     */
    public static void vectorHaikeizuONOFF() {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        p.repaint();
    }

    /**
     * 背景図(地理院タイル-標準)編集ダイアログの立ち上げ
     *
     * @param btn
     */
    public static void showHaikeizuChiriintileDialog(JButton btn) {
        // The three Chiriintile dialogs take the button before the title, the reverse of most
        // dialogs in this class.
        DialogHaikezuChiriintileEdit layerEditDialog = new DialogHaikezuChiriintileEdit(jframe, btn, "背景図(地理院タイル-標準)編集"); //$NON-NLS-1$
        layerEditDialog = null;
    }

    /**
     * 背景図2(地理院タイル-標準)編集ダイアログの立ち上げ
     *
     * @param btn
     */
    public static void showHaikeizu2ChiriintileDialog(JButton btn) {
        // Overlay variant; arguments are in the same button-then-title order.
        DialogHaikezuChiriintileEditOver layerEditDialog = new DialogHaikezuChiriintileEditOver(jframe, btn, "背景図2(地理院タイル-標準)編集"); //$NON-NLS-1$
        layerEditDialog = null;
    }

    /**
     * 背景図(地理院タイル-災害)編集ダイアログの立ち上げ
     *
     * @param btn
     */
    public static void showHaikeizuSaigaiChiriintileDialog(JButton btn) {
        // Saigai variant with the same argument order.
        DialogHaikezuChiriintileEditSaigai layerEditDialog = new DialogHaikezuChiriintileEditSaigai(jframe, btn, "背景図(地理院タイル-災害)編集"); //$NON-NLS-1$
        layerEditDialog = null;
    }

    public static void showHaikeizuDispControllDialog(JButton btn) {
        // This constructor takes no title; only the frame and button are given.
        DialogHaikeizuDispControll dialog = new DialogHaikeizuDispControll(jframe, btn);
        dialog = null;
    }

    public static void gazoInfoDisp() {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // Flips the panel's getGazoInfoDisp flag (true becomes false and vice versa) and then
        // repaints so the change shows at once.
        boolean flag2 = p.getGazoInfoDisp();
        if(flag2) {
            p.setGazoInfoDisp(false);
        }
        else {
            p.setGazoInfoDisp(true);
        }

        EgnStaticDrawParameter.getDrawPanel().repaint();
    }

    /**
     * 新規レイヤ登録ダイアログの立ち上げ
     *
     * @param comboLayerIndex
     */
    public static void addNewLayer(int comboLayerIndex) {
        // Index 0 and negatives are ignored, with no combo reset. Any value above 10 runs no case
        // but still reaches the reset at the end.
        if(comboLayerIndex < 1)
            return;
        DialogAttEdit4AddLayer attEdit = null;
        switch(comboLayerIndex) {
            case 1 :    //ポイントレイヤ
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    //ベースはベクタレイヤ
                    DialogDrawAttributePoint dialogPoint = new DialogDrawAttributePoint(jframe, null, "レイヤ新規登録（点）", null, null, DialogDrawAttributePoint.MODE_ADD_CRT);
                    //OKボタン
                    if(dialogPoint.getResult() == DialogDrawAttributePoint.ENTRY) {
                        // The header comes from the first dialog and the layer from the second. So
                        // the layer ends up carrying the fields the user entered before its
                        // drawing settings.
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogPoint.getLayer();
                        info.setDBHeader(header);
                        // The tree is rebuilt first, then setTargetNode selects the new layer, so
                        // the node exists when it is selected.
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogPoint = null;
                }
                attEdit = null;
                break;
            case 2 :    //ラインレイヤ
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    // Line variant of case 1, using DialogDrawAttributePolyline in MODE_ADD_CRT.
                    DialogDrawAttributePolyline dialogPolyline = new DialogDrawAttributePolyline(jframe, null, "レイヤ新規登録（線）", null, null, DialogDrawAttributePolyline.MODE_ADD_CRT);
                    //OKボタン
                    if(dialogPolyline.getResult() == DialogDrawAttributePolyline.ENTRY) {
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogPolyline.getLayer();
                        info.setDBHeader(header);
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogPolyline = null;
                }
                attEdit = null;
                break;
            case 3 :    //ポリゴンレイヤ
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    // Polygon variant, in the same two-dialog sequence.
                    DialogDrawAttributePolygon dialogPolygon = new DialogDrawAttributePolygon(jframe, null, "レイヤ新規登録（面）", null, null, DialogDrawAttributePolygon.MODE_ADD_CRT);
                    //OKボタン
                    if(dialogPolygon.getResult() == DialogDrawAttributePolygon.ENTRY) {
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogPolygon.getLayer();
                        info.setDBHeader(header);
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogPolygon = null;
                }
                attEdit = null;
                break;
            case 4 :    //文字レイヤ
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    // The text dialog constructor takes no mode argument.
                    DialogDrawAttributeText dialogText = new DialogDrawAttributeText(jframe, null, "レイヤ新規登録（文字）", null, null);
                    //OKボタン
                    if(dialogText.getResult() == DialogDrawAttributeText.ENTRY) {
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogText.getLayer();
                        info.setDBHeader(header);
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogText = null;
                }
                attEdit = null;
                break;
            case 5 :    //画像レイヤ
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    // The image dialog takes no title; the layer still comes from getLayer once
                    // ENTRY is returned.
                    DialogDrawAttributeGazo dialogGazo = new DialogDrawAttributeGazo(jframe, null, null, null);
                    //OKボタン
                    if(dialogGazo.getResult() == DialogDrawAttributeGazo.ENTRY) {
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogGazo.getLayer();
                        info.setDBHeader(header);
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogGazo = null;
                }
                attEdit = null;
                break;
            case 6 :    //画像レイヤ(EXIF位置付き)
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    // EXIF image variant, with the same arguments as the image dialog.
                    DialogDrawAttributeExif dialogExif = new DialogDrawAttributeExif(jframe, null, null, null);
                    //OKボタン
                    if(dialogExif.getResult() == DialogDrawAttributeExif.ENTRY) {
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogExif.getLayer();
                        info.setDBHeader(header);
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogExif = null;
                }
                attEdit = null;
                break;
            case 7 :    //tenpuレイヤ
                //属性編集ダイアログ
                attEdit = new DialogAttEdit4AddLayer(jframe, "DB項目編集");
                if(attEdit.getResult() == DialogAttEdit4AddLayer.ENTRY) {

                    // Attachment variant with its own title.
                    DialogDrawAttributeTenpu dialogTenpu = new DialogDrawAttributeTenpu(jframe, null, "レイヤ新規登録（添付ファイル）", null, null);
                    //OKボタン
                    if(dialogTenpu.getResult() == DialogDrawAttributeTenpu.ENTRY) {
                        EgnShapeDBHeader header = attEdit.getDBHeader();
                        EgnLayer info = dialogTenpu.getLayer();
                        info.setDBHeader(header);
                        TreeContoroller.updateLayerTree();
                        TreeContoroller.setTargetNode(info);
                    }
                    dialogTenpu = null;
                }
                attEdit = null;
                break;
            case 8 :    //吹き出し用レイヤ
                // Cases 8 to 10 create the layer directly, with no dialog. Each builds an EgnLayer
                // of KIND_LAYER_EDIT, names it, assigns a display order from createHyojiJuni,
                // attaches drawing info and a dummy DB header, and then adds it to the buffer.
                EgnUtility util = new EgnUtility();
                //レイヤ作成
                EgnLayer layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
                //レイヤ名称
                String layerName = util.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT, EgnStaticDefine.LAYER_KIND_FUSENSHI);
                layerInfo.setLayerName(layerName);
                //レイヤの機能
                layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_FUSENSHI);        //吹き出しレイヤ
                layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
                // createHyojiJuni supplies the display-order value and must be called before
                // addLayer so the layer is inserted with its order set.
                layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                //レイヤ描画・編集属性作成
                EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
                // Registers a "FusennshiInfo" key with a null value in the drawing info, the same
                // key that case 9 uses.
                drawInfo.addParameter("FusennshiInfo", null);
                layerInfo.setLayerDrawInfo(drawInfo);

                // A dummy header stands in for user-defined fields, since no DB field dialog runs
                // for these kinds.
                EgnShapeDBHeader header = util.createDBDummyHeader();
                layerInfo.setDBHeader(header);

                // Unlike cases 1 to 7, the layer is added here explicitly, before the tree update
                // that displays it.
                EgnStaticDataBuffer.addLayer(layerInfo);

                //レイヤツリー更新
                TreeContoroller.updateLayerTree();
                TreeContoroller.setTargetNode(layerInfo);

                break;
            case 9 :    //吹き出し用レイヤ(背景図)
                //レイヤ作成
                EgnLayer layerInfo9 = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
                //レイヤ名称
                EgnUtility util9 = new EgnUtility();
                // Same construction as case 8, but with LAYER_KIND_FUKIDASHI; separate local names
                // keep it from clashing with case 8's variables in the shared switch scope.
                String layerName9 = util9.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT, EgnStaticDefine.LAYER_KIND_FUKIDASHI);
                layerInfo9.setLayerName(layerName9);
                //レイヤの機能
                layerInfo9.setLayerKind(EgnStaticDefine.LAYER_KIND_FUKIDASHI);        //吹き出しレイヤ
                layerInfo9.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
                layerInfo9.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                //レイヤ描画・編集属性作成
                EgnLayerDrawInfo drawInfo9 = new EgnLayerDrawInfo();
                drawInfo9.addParameter("FusennshiInfo", null);
                layerInfo9.setLayerDrawInfo(drawInfo9);
                EgnShapeDBHeader header9 = util9.createDBDummyHeader();
                layerInfo9.setDBHeader(header9);

                EgnStaticDataBuffer.addLayer(layerInfo9);

                //レイヤツリー更新
                TreeContoroller.updateLayerTree();
                TreeContoroller.setTargetNode(layerInfo9);
                break;
            case 10 :   //クロスハッチングレイヤ
                // The overlay layer gets fixed drawing defaults instead of a dialog. Line colour
                // is red 50, green 50, blue 255, with transparency 255, width 3 and line kind 1.
                // The added string parameters carry "alpha" 100 and three display settings.
                EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
                //レイヤ名称
                EgnUtility util10 = new EgnUtility();
                String layerName10 = util10.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT, EgnStaticDefine.LAYER_KIND_OVERLAYGAZO);
                info.setLayerName(layerName10);
                //レイヤの機能
                info.setLayerKind(EgnStaticDefine.LAYER_KIND_OVERLAYGAZO);
                info.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
                info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
                //レイヤ描画・編集属性作成
                EgnLayerDrawInfo drawInfo10 = new EgnLayerDrawInfo();
                //赤
                drawInfo10.setLineRedRate(50);
                //緑
                drawInfo10.setLineGreenRate(50);
                //青
                drawInfo10.setLineBlueRate(255);
                //透明度
                drawInfo10.setLineTrans(255);
                //線太さ
                drawInfo10.setLineWidth(3);
                //線・面描画種別
                drawInfo10.setLineKind(1);
                //地色透明度
                drawInfo10.addParameter("alpha", "100");
                //地名表示・非表示
                drawInfo10.addParameter("fnameDispFlag", "0");
                //外枠表示・非表示
                drawInfo10.addParameter("wakuDispFlag", "0");
                //地名表示色
                drawInfo10.addParameter("fnameDispColor", "Black");
                // The drawing info must be complete before it is attached, because nothing later
                // in this method edits it.
                info.setLayerDrawInfo(drawInfo10);
                //dbHeader
                EgnShapeDBHeader header10 = util10.createDBDummyHeader();
                info.setDBHeader(header10);

                EgnStaticDataBuffer.addLayer(info);
                //レイヤツリー更新
                TreeContoroller.updateLayerTree();
                TreeContoroller.setTargetNode(info);

                break;
        }

        // Resets the new-layer combo to index 0 after every case, including a cancel. The next
        // selection therefore fires again even if it picks the same type.
        EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(0);
    }

    /**
     * 描画情報編集ダイアログの立ち上げ（編集中レイヤ）
     *
     * @param editLayerButton
     */
    public static void editLayerByogazokusei(JButton editLayerButton) {
        // Cyan guard on the edit button, then the current-layer check. A negative index exits
        // without a dialog.
        Color colorButton = editLayerButton.getBackground();
        if(colorButton == Color.CYAN) {
            return;
        }
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0)
            return;
        System.out.println("GisFunctionController: editLayerByogazokusei() layerIndex=" + layerIndex);

        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

        // Dispatches on the layer kind to the matching drawing dialog in modify mode. Kinds not
        // listed fall to default and open nothing.
        switch(layer.getLayerKind()) {
            case EgnStaticDefine.LAYER_KIND_POINT :     //ポイントレイヤ
                //GPXだったら、GPX用の描画情報編集とする
                String gpx = (String)layer.getLayerDrawInfo().getParameter("GPX");
                if(gpx == null) {
                    DialogDrawAttributePoint dialogPoint = new DialogDrawAttributePoint(jframe, null, "レイヤ描画情報編集（点）", editLayerButton, layer, DialogDrawAttributePoint.MODE_MODIFY);
                }
                else {
                    if("true".equals(gpx))
                        new DialogDrawAttributePointGpx(jframe, null, "レイヤ描画情報編集（GPX）", editLayerButton, layer);
                    else
                        new DialogDrawAttributePoint(jframe, null, "レイヤ描画情報編集（点）", editLayerButton, layer, DialogDrawAttributePoint.MODE_MODIFY);
                }
                break;
            case EgnStaticDefine.LAYER_KIND_POLYLINE :      //ラインレイヤ
                new DialogDrawAttributePolyline(jframe, null, "レイヤ描画情報編集（線）", editLayerButton, layer, DialogDrawAttributePolyline.MODE_MODIFY);
                break;
            case EgnStaticDefine.LAYER_KIND_POLYGON :      //エリアレイヤ
                new DialogDrawAttributePolygon(jframe, null, "レイヤ描画情報編集（面）", editLayerButton, layer, DialogDrawAttributePolygon.MODE_MODIFY);
                break;
            case EgnStaticDefine.LAYER_KIND_TEXT :      //文字レイヤ
                new DialogDrawAttributeText(jframe, null, "レイヤ描画情報編集（文字）", editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_GAZO :      //画像レイヤ
                new DialogDrawAttributeGazo(jframe, null, editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_EXIF :      //EXIFレイヤ
                new DialogDrawAttributeExif(jframe, null, editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_TENPU :     //tenpuレイヤ
                new DialogDrawAttributeTenpu(jframe, null, "レイヤ描画情報編集（添付ファイル）", editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_GPS_WAY :    //GPSレイヤ(Way)
                new DialogDrawAttributeGPSWay(jframe, null, "レイヤ描画情報編集（GPS-Way）", editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_GPS_RTE :    //GPSレイヤ(Rte)
                new DialogDrawAttributeGPSRte(jframe, null, "レイヤ描画情報編集（GPS-Rte）", editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_GPS_TRK :    //GPSレイヤ(Trk)
                new DialogDrawAttributeGPSTrk(jframe, null, "レイヤ描画情報編集（GPS-Trk）", editLayerButton, layer);
                break;
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO :  //クロスハッチングレイヤ
                // The overlay layer made in addNewLayer case 10 is edited by this dialog, which
                // takes no title.
                new DialogDrawAttributeOverlayGazo(jframe, editLayerButton, layer);
                break;
            default:
                break;
        }
    }

    /**
     * 描画情報編集ダイアログの立ち上げ（線・面のセグメント）
     *
     * @param editSegmentButton
     */
    public static void editSegmentByogazokusei(JButton editSegmentButton) {
        // Segment editing applies only to line and polygon layers. Other kinds and a negative
        // index do nothing.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

        switch(layer.getLayerKind()) {
            case EgnStaticDefine.LAYER_KIND_POLYLINE :      //ラインレイヤ
                // Reuses the layer-level polyline dialog class in MODE_MODIFY but passes the
                // segment button. The title is the only other difference from
                // editLayerByogazokusei.
                new DialogDrawAttributePolyline(jframe, null, "セグメント描画情報編集（線）", editSegmentButton, layer, DialogDrawAttributePolyline.MODE_MODIFY);
                break;
            case EgnStaticDefine.LAYER_KIND_POLYGON :      //エリアレイヤ
                new DialogDrawAttributePolygon(jframe, null, "セグメント描画情報編集（面）", editSegmentButton, layer, DialogDrawAttributePolygon.MODE_MODIFY);
                break;
            default:
                break;
        }
    }

    //======================================
    // システム管理ダイアログ
    //======================================
    /**
     * システム管理ダイアログの立ち上げ
     *
     */
    public static void showSystemManager() {
        // Opens the system manager with only a frame and title; no control is passed in.
        DialogSystemManager systemManagerDialog = new DialogSystemManager(jframe, "システム管理"); //$NON-NLS-1$
        systemManagerDialog = null;
    }

    //======================================
    // データ出力ダイアログ
    //======================================
    /**
     * SHAPE出力ダイアログ
     *
     * @param btn
     */
    public static void showDialogShapeSave(JButton btn) {
        // The current index is not range-checked; a current layer must exist, since its name forms
        // the title.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        DialogShapeSave shapeSaveDialog = new DialogShapeSave(jframe, "SHAPE出力（レイヤ名：" + layer.getLayerName() + "）", btn); //$NON-NLS-1$ //$NON-NLS-2$
        shapeSaveDialog = null;
    }

    /**
     * geojson出力ダイアログ
     *
     * @param geojsonOutButton
     */
    public static void showDialogGeojsonSave(JButton geojsonOutButton) {
        // Same precondition as the SHAPE export: a current layer must be selected.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        DialogGeojsonSave geojsonSaveDialog = new DialogGeojsonSave(jframe, "geojson出力（レイヤ名：" + layer.getLayerName() + "）", geojsonOutButton); //$NON-NLS-1$ //$NON-NLS-2$
        geojsonSaveDialog = null;
    }

    /**
     * CSV出力ダイアログ
     *
     * @param csvOutButton
     */
    public static void showDialogCsvSave(JButton csvOutButton) {
        // CSV export follows the same pattern and precondition as the SHAPE and geojson exports.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        DialogCsvSave csvSaveDialog = new DialogCsvSave(jframe, "CSV出力（レイヤ名：" + layer.getLayerName() + "）", csvOutButton); //$NON-NLS-1$ //$NON-NLS-2$
        csvSaveDialog = null;
    }

    //======================================
    // 画像出力ダイアログ
    //======================================
    /**
     * 画像出力ダイアログ
     *
     * @param btn
     */
    public static void showDialogImageSave(JButton btn) {
        // The size check runs only while the panel's getHaikeizu01StdDispFlag is set. A false
        // result from checkImageSize stops the dialog from opening.
        if(EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdDispFlag()) {
            if(! checkImageSize())
                return;
        }

        DialogImageSave imageSaveDialog = new DialogImageSave(jframe, "\u753B\u50CF\u51FA\u529B", btn); //$NON-NLS-1$
        imageSaveDialog = null;
    }
    /**
     * A3(長x短=420x297mm)に出力できないとき用
     *
     * @return
     */
    private static boolean checkImageSize() {
        int A3NAGAI = 420;
        int A3MIJIKAI = 297;

        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        int dpi = utilutil.getScreenResolution();

        EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        double inch = 0.0;
        if(width >= height)
            inch = (double)width / (double)dpi;
        else
            inch = (double)height / (double)dpi;

        return true;
    }

    //************************************************
    // メソッド(画面移動・拡大縮小)
    //************************************************
    /**
     * 左移動ボタン動作
     *
     */
    public static void moveLeft() {
        // The four move methods pass fixed offsets of plus or minus 100 on one axis to moving. For
        // example, moveLeft sends (-100, 0) and moveDown sends (0, 100).
        int saX = -100;
        int saY = 0;

        moving(saX, saY);
    }

    /**
     * 右移動ボタン動作
     *
     */
    public static void moveRight() {
        int saX = 100;
        int saY = 0;

        moving(saX, saY);
    }

    /**
     * 上移動ボタン動作
     *
     */
    public static void moveUp() {
        int saX = 0;
        int saY = -100;

        moving(saX, saY);

    }

    /**
     * 下移動ボタン動作
     *
     */
    public static void moveDown() {
        int saX = 0;
        int saY = 100;

        moving(saX, saY);
    }

    /**
     * 中心移動用指定座標設定
     *
     * @param x
     * @param y
     */
    public static void moving(int x, int y) {

        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        EgnUtility util = new EgnUtility();


        // EgnUtility.moveCenterNaibu shifts the panel's centre by the offset. The repaint
        // afterwards makes the new centre visible.
        util.moveCenterNaibu(p, x, y);

        p.repaint();
    }


    /**
     * 拡大ボタン動作
     *
     */
    public static void dispBig() {

        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // 倍率の求め方
        double shukushakuAfter = p.getShukushaku() * 0.6666666666666666;


        // expander catches its own exceptions, so the repaint below runs even if setShukushaku
        // fails.
        expander(shukushakuAfter);

        p.repaint();
    }

    /**
     * 縮小ボタン動作
     *
     */
    public static void dispSmall() {

        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // 倍率の求め方
        double shukushakuAfter = p.getShukushaku() * 1.5;

        expander(shukushakuAfter);

        p.repaint();
    }

    /**
     * 尺度半径設定
     *
     * @param newShukushaku
     */
    public static void expander(double newShukushaku) {
        // Any exception from setShukushaku is logged and swallowed. Callers are not told whether
        // the new value was applied.
        try {
            EgnAbstractDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setShukushaku(newShukushaku);
        } catch(Exception e) {
            System.out.println("@@@ Exception=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * メニューボタンとツールバーボタン制御
     *
     * @param m
     * @param btn
     */
    public static void zukeiEdit(int m, JButton btn) {
        //レイヤが選択されていない場合は、図形編集しない
        if(EgnStaticDataBuffer.getCurrentLayerIndex() == -1)
            return;

        //編集中かつモードが異なる ⇒ RETURN
        int mode = EdtEditorController.getEditMode();
        // A different mode already running blocks the request. Only a call with the same mode,
        // which stops it, or a call made while the mode is EDIT_MODE_NON, which starts it, gets
        // past this check.
        if(mode != EdtEditorController.EDIT_MODE_NON) {
            if(m != mode)
                return;
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // A null layer at the current index makes both branches do nothing. Neither start nor stop
        // touches the controls.
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

        if(mode == m) {
            System.out.println("GisFunctionController: zukeiEdit() 解除 Start");

            if(layer != null) {
                // A stop call may pass null. The stored start button is then used for the toolbar
                // exemption and for clearing its colour, so the button that was coloured cyan is
                // the one restored.
                if(btn == null)
                    btn = startButton_zukeiEdit;

                setAllToolBarComponentEnable(true, btn);
                setMenuBarComponentEnable(true);

                EgnStaticDataBuffer.getNewLayerListCombo().setEnabled(true);
                EgnStaticDataBuffer.getLayerListCombo().setEnabled(true);

                // Stopping re-enables the panel's event handling and both layer combos before the
                // mode is cleared, so the UI is usable again when editorStop runs.
                EgnStaticDrawParameter.getDrawPanel().eventHandler(true);

                btn.setBackground(null);

                // The mode is set to EDIT_MODE_NON before editorStop is called, so code reacting
                // to the stop already sees no active mode.
                EdtEditorController.setEditMode(EdtEditorController.EDIT_MODE_NON);
                EdtEditorController.editorStop(m, layerIndex);

                int kind = layer.getLayerKind();

                // buttonEnabled sets the main panel's buttons for the current layer once editing
                // ends, after the blanket re-enable above.
                EgnStaticDrawParameter.getGisMainPanel().buttonEnabled(layer);

                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                EgnStaticDrawParameter.getDrawPanel().repaint();

                startButton_zukeiEdit = null;
            }
        }
        else if(mode == EdtEditorController.EDIT_MODE_NON) {
            System.out.println("GisFunctionController: zukeiEdit() 開始 Start");

            if(layer != null) {
                //編集中はコンボを選択不可にする
                EgnStaticDataBuffer.getNewLayerListCombo().setEnabled(false);
                // Both combos are locked so the current layer cannot change while a mode is bound
                // to layerIndex.
                EgnStaticDataBuffer.getLayerListCombo().setEnabled(false);

                //ここの順番は重要（EgnDrawPanelにも状態を保持する）
                EgnStaticDrawParameter.getDrawPanel().eventHandler(false);
                // btn must be non-null when starting. This branch colours it directly, without the
                // null fallback the stop branch has.
                btn.setBackground(Color.CYAN);

                EdtEditorController.setEditMode(m);
                setAllToolBarComponentEnable(false, btn);
                setMenuBarComponentEnable(false);
                // editorStart runs after the mode is recorded and the controls are disabled, so
                // the editor starts with the UI already locked.
                EdtEditorController.editorStart(m, layerIndex);

                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                EgnStaticDrawParameter.getDrawPanel().repaint();

                // Saved so that a later stop call with a null button can find this one.
                startButton_zukeiEdit = btn;
            }
        }
    }


    /**
     * 作図系ツールボタン操作
     *
     * @param m
     * @param btn
     */
    public static void areaSearchContorol(int m, JButton btn) {
        // Same toggle as zukeiEdit, but with no check for a current layer. A mode may start with
        // layerIndex -1, and the stop path passes a possibly null layer to buttonEnabled.
        int mode = EdtEditorController.getEditMode();
        if(mode != EdtEditorController.EDIT_MODE_NON) {
            if(m != mode)
                return;
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

        if(mode == m) {
            // Unlike zukeiEdit, this stop path has no stored-button fallback and does not touch
            // the layer combos. btn must be the same non-null button that started the mode.
            setAllToolBarComponentEnable(true, btn);
            setMenuBarComponentEnable(true);

            EgnStaticDrawParameter.getDrawPanel().eventHandler(true);
            btn.setBackground(null);

            EdtEditorController.setEditMode(EdtEditorController.EDIT_MODE_NON);
            EdtEditorController.editorStop(m, layerIndex);

            EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
            int kind = -1;
            if(layer != null)
                kind = layer.getLayerKind();

            EgnStaticDrawParameter.getGisMainPanel().buttonEnabled(layer);

            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }
        else if(mode == EdtEditorController.EDIT_MODE_NON) {
            //ここの順番は重要（EgnDrawPanelにも状態を保持する）
            EgnStaticDrawParameter.getDrawPanel().eventHandler(false);
            btn.setBackground(Color.CYAN);

            EdtEditorController.setEditMode(m);
            setAllToolBarComponentEnable(false, btn);
            setMenuBarComponentEnable(false);

            // editorStart receives whatever index is current, including -1 when no layer is
            // selected.
            EdtEditorController.editorStart(m, layerIndex);

            EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }
    }

    /**
     * 表示及び測量編集ボタン制御
     *
     * @param m
     * @param btn
     */
    public static void hyojiContorol(int m, JButton btn) {
        // Same start/stop toggle as areaSearchContorol, with console tracing of the requested and
        // current modes.
        int mode = EdtEditorController.getEditMode();
        //編集中かつモードが異なる ⇒ RETURN
        if(mode != EdtEditorController.EDIT_MODE_NON) {
            if(m != mode)
                return;
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        System.out.println("GisFunctionController: hyojiContorol() m=" + m);
        System.out.println("GisFunctionController: hyojiContorol() mode=" + mode);

        if(mode == m) {
            System.out.println("GisFunctionController: hyojiContorol() 解除 Start");
            new EgnUtilityUtility();
            setAllToolBarComponentEnable(true, btn);
            setMenuBarComponentEnable(true);

            EgnStaticDrawParameter.getDrawPanel().eventHandler(true);
            btn.setBackground(null);

            EdtEditorController.setEditMode(EdtEditorController.EDIT_MODE_NON);
            // Mirrors the start branch in reverse: controls are re-enabled, the colour is cleared,
            // the mode is reset and editorStop is called.
            EdtEditorController.editorStop(m, layerIndex);

            EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
            int kind = -1;
            if(layer != null)
                kind = layer.getLayerKind();

            // buttonEnabled receives the current layer, which may be null when no layer is
            // selected.
            EgnStaticDrawParameter.getGisMainPanel().buttonEnabled(layer);


            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            EgnStaticDrawParameter.getDrawPanel().repaint();

        }
        else if(mode == EdtEditorController.EDIT_MODE_NON) {
            System.out.println("GisFunctionController: hyojiContorol() 開始 Start");
            //ここの順番は重要（EgnDrawPanelにも状態を保持する）
            EgnStaticDrawParameter.getDrawPanel().eventHandler(false);
            // As in the other toggles, btn must be non-null to start, because it is coloured
            // without a check.
            btn.setBackground(Color.CYAN);

            EdtEditorController.setEditMode(m);
            setAllToolBarComponentEnable(false, btn);
            setMenuBarComponentEnable(false);

            EdtEditorController.editorStart(m, layerIndex);

            EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
            EgnStaticDrawParameter.getDrawPanel().repaint();

        }
    }


    /**
     * 表示あるいは測量編集ボタン制御
     *
     * @param m
     * @param cmp
     */
    public static boolean hyojiContorol_2(int m, Component cmp) {
        // Returns true when a mode was started or stopped. It returns false when another mode
        // blocks the request, or when a start is requested with a null component. Unlike
        // hyojiContorol, it leaves the panel's event handling and edit flag alone.
        int mode = EdtEditorController.getEditMode();
        //編集中かつモードが異なる ⇒ RETURN
        if(mode != EdtEditorController.EDIT_MODE_NON) {
            if(m != mode)
                return false;
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        System.out.println("GisFunctionController: hyojiContorol_2() m=" + m);
        System.out.println("GisFunctionController: hyojiContorol_2() mode=" + mode);

        if(mode == m) {
            System.out.println("GisFunctionController: hyojiContorol_2() 解除 Start");
            // A null component on stop falls back to the stored start component. At least one of
            // the two must be non-null, because the colour is reset on it.
            if(cmp == null)
                cmp = startCompo_hyojiContorol_2;
            setAllToolBarComponentEnable(true, cmp);
            setMenuBarComponentEnable(true);
            cmp.setBackground(null);

            EdtEditorController.setEditMode(EdtEditorController.EDIT_MODE_NON);
            EdtEditorController.editorStop(m, layerIndex);

            EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
            int kind = -1;
            if(layer != null)
                kind = layer.getLayerKind();

            EgnStaticDrawParameter.getGisMainPanel().buttonEnabled(layer);


            EgnStaticDrawParameter.getDrawPanel().repaint();
            // Cleared only here, so a mode started through this method remains recoverable until
            // it is stopped.
            startCompo_hyojiContorol_2 = null;

            return true;
        }
        else if(mode == EdtEditorController.EDIT_MODE_NON) {
            System.out.println("GisFunctionController: hyojiContorol_2() 開始 Start");
            // Starting needs a real component to colour and exempt. A null component refuses the
            // start and returns false, which is what makes the shudai launchers' null calls
            // harmless when no mode is active.
            if(cmp == null) {
                System.out.println("GisFunctionController: hyojiContorol_2() cmp == null RETURN!!");
                return false;
            }

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            cmp.setBackground(Color.CYAN);

            EdtEditorController.setEditMode(m);
            setAllToolBarComponentEnable(false, cmp);
            setMenuBarComponentEnable(false);

            EdtEditorController.editorStart(m, layerIndex);

            // Stored after editorStart so the same component can be reset when the mode is later
            // stopped with a null argument.
            startCompo_hyojiContorol_2 = cmp;

            return true;
        }
        return false;
    }


    /**
     * Applies the same enable state to the four toolbars fetched from EgnStaticDrawParameter. A
     * toolbar that is null is skipped inside setToolBarComponentEnable.
     */
    private static void setAllToolBarComponentEnable(boolean sw, Component cmp) {
        JToolBar editToolBar = EgnStaticDrawParameter.getToolBarZukeiEdit();
        setToolBarComponentEnable(editToolBar, sw, cmp);

        JToolBar editAreaToolBar = EgnStaticDrawParameter.getToolBarZukeiAreaEdit();
        setToolBarComponentEnable(editAreaToolBar, sw, cmp);

        JToolBar expandToolBar = EgnStaticDrawParameter.getToolBarExpand();
        setToolBarComponentEnable(expandToolBar, sw, cmp);

        JToolBar kensakuToolBar = EgnStaticDrawParameter.getToolBarKensaku();
        setToolBarComponentEnable(kensakuToolBar, sw, cmp);
    }

    private static void setToolBarComponentEnable(JToolBar toolBar, boolean sw, Component cmp) {
        if(toolBar == null)
            return;

        // Every direct child of the toolbar is switched to sw. The cmp exemption is applied only
        // to children of a JMenuBar nested inside the toolbar.
        Component[] compos = toolBar.getComponents();
        if(compos == null)
            return;

        for(int i = 0; i < compos.length; i++) {
            compos[i].setEnabled(sw);
            // Matches the exact class name, so only a plain JMenuBar is recursed into. A subclass
            // of JMenuBar is switched as a whole but its children are not visited.
            if(("javax.swing.JMenuBar").equals(compos[i].getClass().getName())) {
                JMenuBar bar = (JMenuBar)compos[i];
                Component[] compos2 = bar.getComponents();
                if(compos2 != null) {
                    for(int j = 0; j < compos2.length; j++) {
                        JButton button = null;
                        if(("javax.swing.JButton").equals(compos2[j].getClass().getName())) {
                            button = (JButton)compos2[j];
                        }
                        JLabel label = null;
                        if(("javax.swing.JLabel").equals(compos2[j].getClass().getName())) {
                            label = (JLabel)compos2[j];
                        }
                        // Leaves the active control alone, by reference, while every sibling
                        // inside the nested menu bar follows sw.
                        if(cmp != compos2[j])
                            compos2[j].setEnabled(sw);
                    }
                }
            }
        }
    }

//******************************
// メニューバー制御
//******************************
    private static void setMenuBarComponentEnable(boolean sw) {
        JMenuBar mb = EgnStaticDrawParameter.getMenuBar();
        // Every direct child of the application menu bar gets sw, whatever its type.
        // EgnStaticDrawParameter.getMenuBar must return a bar, since it is used without a null
        // check.
        Component[] compos = mb.getComponents();
        if(compos != null) {
            for(int i = 0; i < compos.length; i++) {
                if(("javax.swing.JButton").equals(compos[i].getClass().getName()))
                    compos[i].setEnabled(sw);

                else
                    compos[i].setEnabled(sw);

            }
            return;
        }
    }

    /**
     * 背景色色選択ダイアログの立ち上げ
     *
     * @param hk
     */
    public static void setHaikeiColor(JButton hk) {
        // This dialog takes the button before the title, like the Chiriintile dialogs.
        DialogChizuBackColor dialog = new DialogChizuBackColor(jframe, hk, "画面背景色設定");
        dialog = null;
    }

    /**
     * 一覧表示編集ダイアログの立ち上げ
     *
     * @param ichiran
     * @param attIchiranDialog
     */
    public static void ichiranDataEdit(JButton ichiran, DialogAttEditDataIchiran attIchiranDialog) {
        // A negative index or a null layer returns early. The dialog parameter is only a local
        // slot: reassigning it does not change the caller's reference.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null) {
            return;
        }
        attIchiranDialog = new DialogAttEditDataIchiran(jframe, "DB一覧編集（レイヤ名：" + layer.getLayerName() + "）", ichiran);
        attIchiranDialog = null;

    }

    /**
     * 個別表示編集ダイアログの立ち上げ
     *
     * @param kobetsu
     * @param dialog
     */
    public static void kobetuDataEdit(JButton kobetsu, DialogAttEditDataOne dialog) {
        // Checks for exactly -1 rather than any negative value. Other negative indexes reach
        // getLayer.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex == -1) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null) {
            return;
        }
        dialog = new DialogAttEditDataOne(jframe, "DB個別編集（レイヤ名：" + layer.getLayerName() + "）", kobetsu);
    }

    /**
     * 個別表示ダイアログの立ち上げ
     *
     * @param zokuseiKobetuHyoji
     * @param attDialog
     */
    public static void kobetuZokuseiDisp(JButton zokuseiKobetuHyoji, DialogAttDispOne attDialog) {
        // Same guard pattern as kobetuDataEdit. The new dialog is stored only in the parameter's
        // local copy.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex == -1) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null) {
            return;
        }
        attDialog = null;
        attDialog = new DialogAttDispOne(jframe, "DB個別表示（レイヤ名：" + layer.getLayerName() + "）", zokuseiKobetuHyoji);
    }

    /**
     * 距離表示ダイアログの立ち上げ
     *
     * @param kyosu
     * @param kyoriDialog
     */
    public static void kyoriDisp(JButton kyosu, DialogKyoriDisp kyoriDialog) {
        // Guards for -1 and a null layer, then opens the distance display with the layer name in
        // the title.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex == -1) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null) {
            return;
        }
        kyoriDialog = null;
        kyoriDialog = new DialogKyoriDisp(jframe, "距離表示（" + layer.getLayerName() + "）", kyosu);
    }

    /**
     * 距離自動計算ダイアログを立ち上げ
     *
     * @param kyoriAutoKeisan
     */
    public static void createKyoriAuto(JButton kyoriAutoKeisan) {
        // The auto distance dialog opens only for a polyline layer; any other kind returns
        // silently.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            return;
        }

        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer.getLayerKind() != EgnStaticDefine.LAYER_KIND_POLYLINE)
            return;
        DialogKyoriAuto kyoriAutoD = new DialogKyoriAuto(jframe, "距離自動計算（レイヤ名：" + layer.getLayerName() + "）", kyoriAutoKeisan);
    }

    /**
     * 面積表示ダイアログを立ち上げ
     *
     * @param mensekiHyoji
     * @param mensekiDialog
     */
    public static void mensekiDisp(JButton mensekiHyoji, DialogMensekiDisp mensekiDialog) {

        // Same -1 and null-layer guard as kyoriDisp before the area display opens.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex == -1) {
            return;
        }

        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null) {
            return;
        }
        mensekiDialog = null;
        mensekiDialog = new DialogMensekiDisp(jframe, "面積表示（" + layer.getLayerName() + "）", mensekiHyoji);
    }

    /**
     * 面積自動計算ダイアログを立ち上げ
     *
     * @param btn
     */
    public static void createMensekiAuto(JButton btn) {
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0)
            return;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        // Automatic area calculation accepts polygon layers and the overlay layer kind; every
        // other kind falls to default and does nothing.
        switch(layer.getLayerKind()) {
            case EgnStaticDefine.LAYER_KIND_POLYGON:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                new DialogMensekiAuto(jframe, "面積自動計算（レイヤ名：" + layer.getLayerName() + "）", btn);
                break;
            default:
                break;
        }
    }

    /**
     * 緯度・経度ダイアログを立ち上げ
     *
     * @param btn
     * @param idoKeidoButton
     * @param idokeidoDialog
     */
    public static void idokeidoDisp(JButton btn, JButton idoKeidoButton, DialogIdoKeido idokeidoDialog) {
        // The dialog is tied to idoKeidoButton. The btn argument is not used by this method.
        idokeidoDialog = new DialogIdoKeido(jframe, "緯度・経度", idoKeidoButton);
        idokeidoDialog = null;
    }

    /**
     * 一覧表示ダイアログの立ち上げ
     *
     * @param ichiran
     * @param attIchiranDialog
     */
    public static void attIchiranDisp(JButton ichiran, DialogAttIchiran attIchiranDialog) {
        // Rejects negative indexes and null layers before opening the DB list display.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if(layerIndex < 0) {
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layer == null) {
            return;
        }

        attIchiranDialog = new DialogAttIchiran(jframe, "DB一覧表示（レイヤ名：" + layer.getLayerName() + "）", ichiran);
        attIchiranDialog = null;
    }

    /**
     * 項目編集ダイアログの立ち上げ
     *
     * @param komokuEdit
     * @param attItemEditDialog
     */
    public static void attItemEdit(DialogAttEditItemEdit attItemEditDialog, JButton komokuEdit) {

        // Acts as a toggle on the passed dialog. A non-null dialog gets closing(); a null one
        // causes a new dialog to be built for the current layer. Setting the parameter to null
        // affects only this method's copy.
        if(attItemEditDialog != null) {
            attItemEditDialog.closing();
            attItemEditDialog = null;
        }
        else {

            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            if(layerIndex < 0)
                return;
            EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
            if(layer == null)
                return;

            attItemEditDialog = new DialogAttEditItemEdit(jframe, "DB項目編集（レイヤ名：" + layer.getLayerName() + "）", komokuEdit);
            attItemEditDialog = null;
        }
    }

    /**
     * 項目型ダイアログの立ち上げ
     *
     * @param katsuEdit
     * @param attTypeEditDialog
     */
    public static void attItemTypeEdit(DialogAttEditTypeEdit attTypeEditDialog, JButton katsuEdit) {

        // Same toggle as attItemEdit, applied to the field-type editing dialog.
        if(attTypeEditDialog != null) {
            attTypeEditDialog.closing();
            attTypeEditDialog = null;
        }
        else {

            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            if(layerIndex < 0)
                return;
            EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
            if(layer == null)
                return;

            attTypeEditDialog = new DialogAttEditTypeEdit(jframe, "DB項目型編集（レイヤ名：" + layer.getLayerName() + "）", katsuEdit);
            attTypeEditDialog = null;
        }
    }

    /**
     * レベル計算で得られた尺度を設定
     */
    public static void shukushakuChosei() {
        try {
            EgnAbstractDrawPanel p = EgnStaticDrawParameter.getDrawPanel();

            // The shukushaku value is cast to int, which truncates. For example, 2500.9 becomes
            // 2500 before the zoom level lookup. A null level leaves the panel unchanged.
            String zoom_level = EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)p.getShukushaku());
            if(zoom_level == null)
                return;
            double newShukushaku = 0;
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            EgnUtility util = new EgnUtility();
            // The zoom level string is parsed to an int, and getLevelScale turns it into the new
            // shukushaku. Any exception along the way is logged and the panel is left as it was.
            newShukushaku = util.getLevelScale(utilutil.parseInt(zoom_level));

            p.setShukushaku(newShukushaku);
        } catch(Exception e) {
            System.out.println("@@@ Exception=" + e.toString());
            e.printStackTrace();
        }
    }

}
