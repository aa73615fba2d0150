/*
 * Writes the current in-memory project to disk under EgnStaticDefine.EGG_PROJECT()/projectName,
 * using the subfolders files, layers and project. The create and update entry points run the same
 * fixed sequence, except that create first makes the folders and also writes createTouchFile.txt.
 * The sequence copies files referenced by primitives into files/<layer>, serializes each kept
 * layer and the background layer list, writes tile definitions, a parameter map, the biko text,
 * touch files and a GIF thumbnail. All input comes from static holders (EgnStaticDataBuffer,
 * EgnStaticDrawParameter), and the file copy step must precede saveLayer because it rewrites each
 * primitive's PathFileName before the layers are serialized.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
*  プロジェクト保存クラス
*/
public class EgnProjectSave {
    /**
    *  新規プロジェクト保存メソッド<br>
    *
    *  @param  projectName プロジェクト名
    *  @param  biko 備考
    *  @return true:成功、false:失敗
    */
    public boolean saveCreateProject(String projectName,String biko){
        // Delegates to saveCProject, which adds folder creation and the create touch file to the
        // shared save sequence.
        return saveCProject(projectName,biko);
    }
    /**
    *  上書保存メソッド<br>
    *  <br>
    *  保存はすべて上書き保存。<br>
    *
    *  @param  projectName プロジェクト名
    *  @param  biko 備考
    *  @return true:成功、false:失敗
    */
    public boolean saveUpdateProject(String projectName,String biko){
        // Delegates to saveUProject, which runs the shared sequence against folders that a
        // previous create is expected to have made.
        return saveUProject(projectName,biko);
    }
    /**
     * Each checked step stops the sequence with false at its first failure, leaving whatever
     * earlier steps already wrote on disk; the finally block calls setUtilDefaultCursor on every
     * exit, including early returns and exceptions.
     */
    private boolean saveCProject(String projectName,String biko){
        try{
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            EgnUtility util = new EgnUtility();

            // Paired with the setUtilDefaultCursor call in finally, so no exit path skips the
            // reset.
            util.setUtilWaitCursor(null);

            // プロジェクトフォルダ、ファイルフォルダ、レイヤーフォルダ、プロジェクトフォルダ作成
            if(!createFolder(projectName)){
                return false;
            }
            // ファイルコピーとレイヤーフォルダの削除
            if(!fileCopyAndDeleteLayerFolder(projectName)){
                return false;
            }
            // レイヤー情報保存
            if(!saveLayer(projectName)){
                return false;
            }
            // プロジェクトレイヤー情報保存
            if(!util.saveProjectLayerInfo(projectName)){
                utilutil.showMessage("レイヤ情報の保存に失敗しました。");
                return false;
            }
            // システム用バージョン、リビジョン情報保存
            if(!util.saveProjectVersionRevision(projectName)){
                utilutil.showMessage("バージョン、リビジョン情報の保存に失敗しました。");
                return false;
            }
            // レイヤー情報（背景用）保存
            if(!saveLayerHaikeizu(projectName)){
                return false;
            }
            // 背景地図情報保存
            saveHaikeizuInfo(projectName);
            saveHaikeizuInfoOver(projectName);
            saveHaikeizuInfoSaigai(projectName);
            // プロジェクトパラメータ情報保存
            if(!saveProjectParameter(projectName)){
                return false;
            }
            // プロジェクトコメント情報保存
            if(biko != null){
                if(!saveBiko(projectName,biko)){
                    return false;
                }
            }
            // プロジェクト作成ファイル作成
            saveCreateTouchFile(projectName);
            saveUpdateTouchFile(projectName);
            // プロジェクト地図画像保存
            saveChizuImage(projectName);

            util.setUtilDefaultCursor(null);
            return true;
        }catch(Exception e){
            System.out.println("EgnProjectSave: saveStart() e="+e.toString());
            System.out.println(e.getMessage());
            e.printStackTrace();
            return false;
        }finally{
            new EgnUtility().setUtilDefaultCursor(null);
        }
    }
    /**
     * Same order as saveCProject without createFolder and the create touch file, so it relies on
     * the project folders already existing.
     */
    private boolean saveUProject(String projectName,String biko){
        try{
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            EgnUtility util = new EgnUtility();

            util.setUtilWaitCursor(null);

            // ファイルコピーとレイヤーフォルダの削除
            if(!fileCopyAndDeleteLayerFolder(projectName)){
                return false;
            }
            // レイヤー情報保存
            if(!saveLayer(projectName)){
                return false;
            }
            // プロジェクトレイヤー情報保存
            if(!util.saveProjectLayerInfo(projectName)){
                utilutil.showMessage("レイヤ情報の保存に失敗しました。");
                return false;
            }
            // システム用バージョン、リビジョン情報保存
            if(!util.saveProjectVersionRevision(projectName)){
                utilutil.showMessage("バージョン、リビジョン情報の保存に失敗しました。");
                return false;
            }
            // レイヤー情報（背景用）保存
            if(!saveLayerHaikeizu(projectName)){
                return false;
            }
            // 背景地図情報保存
            saveHaikeizuInfo(projectName);
            saveHaikeizuInfoOver(projectName);
            saveHaikeizuInfoSaigai(projectName);
            // プロジェクトパラメータ情報保存
            if(!saveProjectParameter(projectName)){
                return false;
            }
            // プロジェクトコメント情報保存
            if(biko != null){
                if(!saveBiko(projectName,biko)){
                    return false;
                }
            }
            // プロジェクト更新ファイル作成
            saveUpdateTouchFile(projectName);
            // プロジェクト地図画像保存
            saveChizuImage(projectName);

            util.setUtilDefaultCursor(null);
            return true;
        }catch(Exception e){
            System.out.println("EgnProjectSave: saveStart() e="+e.toString());
            System.out.println(e.getMessage());
            e.printStackTrace();
            return false;
        }finally{
            new EgnUtility().setUtilDefaultCursor(null);
        }
    }
    /**
     * Writes the user tile definitions of the standard background into the project folder; the
     * Over and Saigai variants below differ only in file name and the static class they delegate
     * to.
     */
    private void saveHaikeizuInfo(String projectName){
        String foldername = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project";
        String filename   = "haikeizuChiriinTileUser.txt";
        EgnStaticDataChiriinTile.saveHaikeizuUserDefine(foldername,filename);
    }
    private void saveHaikeizuInfoOver(String projectName){
        String foldername = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project";
        String filename   = "haikeizuChiriinTileUserOver.txt";
        EgnStaticDataChiriinTileOver.saveHaikeizuUserDefine(foldername,filename);
    }
    private void saveHaikeizuInfoSaigai(String projectName){
        String foldername = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project";
        String filename   = "haikeizuChiriinTileUserSaigai.txt";
        EgnStaticDataChiriinTileSaigai.saveHaikeizuUserDefine(foldername,filename);
    }

    /**
     * Renders the draw panel offscreen at its full size, then scales the result to a fixed height
     * and writes it as project/chizuImage.gif, replacing the previous thumbnail.
     */
    private void saveChizuImage(String projectName){
        try {
            // Target thumbnail height in pixels; the width follows from the panel's aspect ratio.
            int maxY = 240;
            EgnAbstractDrawPanel drawPanel = EgnStaticDrawParameter.getDrawPanel();

            // A panel with zero width or height makes this constructor throw
            // IllegalArgumentException, which the generic catch below only prints.
            BufferedImage b = new BufferedImage(
                drawPanel.getWidth(),
                drawPanel.getHeight(),
                BufferedImage.TYPE_INT_BGR);
            // Painting into a BufferedImage graphics captures what the panel draws without reading
            // the screen.
            Graphics c = b.createGraphics();
            drawPanel.paint(c);
            c.dispose();
            int nY = maxY;
            // Keeps the aspect ratio: for an 800x600 panel, nX = (240/600)*800 = 320, giving a
            // 320x240 thumbnail.
            int nX = (int)(((double)nY/(double)drawPanel.getHeight())*drawPanel.getWidth());
            BufferedImage b2 = new BufferedImage(nX, nY, b.getType() );
            // Area averaging combines source pixels when shrinking, and drawing into b2 turns the
            // scaled Image back into a BufferedImage that ImageIO can write.
            b2.getGraphics().drawImage(
                    b.getScaledInstance(nX, nY, Image.SCALE_AREA_AVERAGING ),
                    0,0, nX, nY, null );

            // Path built with forward slashes like the other project files.
            String pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project/"+"chizuImage"+".gif";
            // GIFファイル保存
            ImageIO.write(b2, "gif", new File(pathFileName));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so callers can mark a project as created without a full save; the file holds a fixed
     * text line.
     */
    public boolean saveCreateTouchFile(String projectName){
        String pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project/"+"createTouchFile.txt";
        return saveText(pathFileName,"プロジェクト生成ファイル");
    }
    /**
     * Rewritten on each save; the update path calls only this touch file.
     */
    public boolean saveUpdateTouchFile(String projectName){
        String pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project/"+"updateTouchFile.txt";
        return saveText(pathFileName,"プロジェクト更新ファイル");
    }
    /**
     * Stores the biko text exactly as given in project/biko.txt, replacing the earlier content.
     */
    private boolean saveBiko(String projectName,String biko){
        String pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project/"+"biko.txt";
        return saveText(pathFileName,biko);
    }
    /**
     * Writes the text followed by a line separator with FileWriter, so the platform default
     * charset applies. It returns false on an IOException, and the finally block flushes and
     * closes the writer on all paths, only printing errors from close. A null text throws
     * NullPointerException out of this method, which is why saveBiko is only reached after a null
     * check.
     */
    private boolean saveText(String pathFileName,String biko){
        boolean ret = true;
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(pathFileName));
            int len = biko.length();
            writer.write(biko, 0, len);
            writer.newLine();
        } catch (FileNotFoundException e) {
            System.out.println("saveBiko() FileNotFoundException e="+ e);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            System.out.println("saveBiko() IOException e="+ e);
            e.printStackTrace();
            return false;
        } finally {
            try{
                if ( writer != null ) {
                    writer.flush();
                    writer.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
    *  フォルダ作成<br>
    *  <br>
    *  projectフォルダがなければ作成する<br>
    *  filesフォルダがなければ作成する<br>
    *  layersフォルダがなければ作成する<br>
    *  projectフォルダがなければ作成する<br>
    *  <br>
    *
    *  @param  projectName プロジェクト名
    *  @return true:成功、false:失敗
    */
    private boolean createFolder(String projectName){
        boolean checkExists;
        File file;
        File file2;
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        EgnUtility util = new EgnUtility();

        // projectフォルダがなければ作成する
        checkExists = utilutil.checkFolderExist(EgnStaticDefine.EGG_PROJECT()+"/"+projectName);
        // Each folder is made with mkdir rather than mkdirs, so the order matters: the project
        // folder comes before its three children, and EGG_PROJECT() itself must already exist. A
        // failure prints a numbered error, resets the cursor and returns false.
        if(!checkExists){
            file = new File(EgnStaticDefine.EGG_PROJECT()+"/"+projectName);
            if(!file.mkdir()){
                System.out.println("EgnProjectSave: saveStart() file.mkdir() ERROR1");
                util.setUtilDefaultCursor(null);
                return false;
            }
        }
        // filesフォルダがなければ作成する
        checkExists = utilutil.checkFolderExist(EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/files");
        if(!checkExists){
            file2 = new File(EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/files");
            if(!file2.mkdir()){
                System.out.println("EgnProjectSave: saveStart() file2.mkdir() ERROR2");
                util.setUtilDefaultCursor(null);
                return false;
            }
        }
        // layersフォルダがなければ作成する
        checkExists = utilutil.checkFolderExist(EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/layers");
        if(!checkExists){
            file2 = new File(EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/layers");
            if(!file2.mkdir()){
                System.out.println("EgnProjectSave: saveStart() file2.mkdir() ERROR3");
                util.setUtilDefaultCursor(null);
                return false;
            }
        }
        // projectフォルダがなければ作成する
        checkExists = utilutil.checkFolderExist(EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project");
        if(!checkExists){
            file2 = new File(EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project");
            if(!file2.mkdir()){
                System.out.println("EgnProjectSave: saveStart() file2.mkdir() ERROR4");
                util.setUtilDefaultCursor(null);
                return false;
            }
        }

        return true;
    }
    /**
    *  ファイルコピーとレイヤーフォルダの削除<br>
    *  <br>
    *  レイヤー破棄の場合、破棄レイヤーのファイルフォルダを削除する。<br>
    *  それ以外で対象のレイヤー種別の場合、セグメントのプリミティブにパス名ファイルが
    *  あればファイルをコピーする。<br>
    *  <br>
    *
    *  @param  projectName プロジェクト名
    *  @return true:成功、false:失敗
    */
    private boolean fileCopyAndDeleteLayerFolder(String projectName){

        EgnLayer layer;
        int layerKind;

        // Same static list that saveLayer serializes afterwards, so both see the same layers in
        // the same order.
        ArrayList list = EgnStaticDataBuffer.getLayerList();

        for ( int i = 0;i<list.size();i++ ) {
            // レイヤーリスト取得
            layer = (EgnLayer)list.get(i);
            // レイヤー破棄の場合
            if(layer.getDataHaki()){
                // レイヤーフォルダの削除
                deletelayerFolder(projectName,layer.getLayerName());
            }else{
                // レイヤー種別取得
                layerKind = layer.getLayerKind();
                // Only these four layer kinds are searched for primitive files; every other kind
                // needs no copy.
                switch (layerKind) {
                // ファイルを持つプリミティブがありうるレイヤー種別
                case EgnStaticDefine.LAYER_KIND_GAZO :
                case EgnStaticDefine.LAYER_KIND_TENPU :
                case EgnStaticDefine.LAYER_KIND_EXIF :
                case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO :
                    System.out.println("EgnProjectSave: fileCopy() CALL fileCopySegment()");
                    // The result of fileCopySegment is not checked, so this method reaches return
                    // true whether or not a folder could be made.
                    fileCopySegment(projectName,layer);
                    break;
                default :
                    break;
                }
            }
        }
        return true;
    }
    /**
    *  レイヤーフォルダの削除<br>
    *
    *  @param  projectName プロジェクト名
    *  @param  layerName レイヤー名
    *  @return true:成功、false:失敗
    */
    private boolean deletelayerFolder(String projectName,String layerName){
        // Folder layout matches fileCopyPrim's destination files/<layerName>, so a discarded
        // layer's copied files are removed.
        String folderName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/files/"+layerName;
        try{
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            boolean checkExists;
            // Files are deleted first because File.delete removes a directory only when it is
            // empty.
            utilutil.deleteFilesUnderFolder(folderName);
            checkExists = utilutil.checkFolderExist(folderName);
            if(checkExists){
                File folder = new File(folderName);
                // The boolean returned by delete is ignored, so a folder that cannot be removed
                // still yields true.
                folder.delete();
            }
            return true;
        }catch(Exception e){
            System.out.println("EgnProjectSave: deletelayerFolder() e="+e.toString());
            e.printStackTrace();
            return false;
        }

    }
    /**
    *  ファイルコピーメインメソッド<br>
    *  <br>
    *  セグメントからプリミティブリストを取得し、プリミティブリストを渡す。<br>
    *  <br>
    *
    *  @param  projectName プロジェクト名
    *  @param  layer EgnLayer
    *  @return true:成功、false:失敗
    */
    private boolean fileCopySegment(String projectName,EgnLayer layer){
        EgnSegment seg;
        // レイヤーからセグメントリスト取得
        ArrayList segList = layer.getSegmentList();
        // Stops at the first segment whose primitives fail, which in fileCopyPrim happens only
        // when the layer folder cannot be created.
        for ( int i = 0;i<segList.size();i++ ) {
            // セグメントリスト取得
            seg = (EgnSegment)segList.get(i);
            if(!fileCopyPrim(projectName,layer.getLayerName(),seg.getPrimitiveList())){
                return false;
            }
        }

        return true;
    }
    /**
    *  プリミティブからパス名取得、セット、ファイルコピー<br>
    *  <br>
    *  ・プリミティブからパス名を取得する。<br>
    *  ・パス名が無い場合はスキップする。<br>
    *  ・パス名をセットする。<br>
    *  ・保存先フォルダがない場合は保存先フォルダを作成する。<br>
    *  ・ファイルコピーを行う。<br>
    *  <br>
    *
    *  @param  projectName プロジェクト名
    *  @param  layerName レイヤー名
    *  @param  primList ArrayList プリミティブのリスト
    *  @return true:成功、false:失敗
    */
    private boolean fileCopyPrim(String projectName,String layerName,ArrayList primList){
        EgnAllPrimitive prim;
        String pathFileName;
        String newPathFileName;
        String fileName;
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        for ( int i = 0;i<primList.size();i++ ) {
            // プリミティブ取得
            prim = (EgnAllPrimitive)primList.get(i);

            // プリミティブのパス名を取得する。パス名が無い場合はスキップする
            pathFileName = (String)prim.getParameter("PathFileName");
            // Primitives without a PathFileName parameter (null or empty) have no file and are
            // skipped without failing.
            if(pathFileName == null){
                System.out.println("EgnProjectSave: fileCopyPrim() pathFileName is null");
                continue;
            }
            if(pathFileName.length()==0){
                System.out.println("EgnProjectSave: fileCopyPrim() pathFileName is length 0");
                continue;
            }
            System.out.println("EgnProjectSave: fileCopyPrim() pathFileName="+pathFileName);

            // The regex matches one backslash, so a Windows path such as C:\img\a.jpg becomes
            // C:/img/a.jpg and onlyFileName can split it on "/".
            pathFileName = pathFileName.replaceAll("\\\\","/");
            // ファイル名を取得
            fileName = utilutil.onlyFileName(pathFileName,"/");
            // 新パス名ファイル名作成
            newPathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/files/"+layerName+"/"+fileName;

            // Comparing in upper case with Locale.ENGLISH makes the check case-insensitive and
            // independent of the default locale. A primitive that already points at its project
            // copy, from an earlier save, compares equal and is neither copied again nor renamed.
            String work1 = pathFileName.toUpperCase(Locale.ENGLISH);
            String work2 = newPathFileName.toUpperCase(Locale.ENGLISH);
            System.out.println("EgnProjectSave: fileCopyPrim() pathFileName   =#"+pathFileName+"#");
            System.out.println("EgnProjectSave: fileCopyPrim() newPathFileName=#"+newPathFileName+"#");
            System.out.println("EgnProjectSave: fileCopyPrim() work1=#"+work1+"#");
            System.out.println("EgnProjectSave: fileCopyPrim() work2=#"+work2+"#");
            if(!work1.equals(work2)){
                // レイヤーフォルダがなければ作成する
                String layerFolder = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/files/"+layerName;
                boolean checkExists;
                checkExists = utilutil.checkFolderExist(layerFolder);
                if(!checkExists){
                    File file = new File(layerFolder);
                    // mkdir needs the files folder to exist; it is created by createFolder on the
                    // create path.
                    if(!file.mkdir()){
                        return false;
                    }
                }
                // ファイルコピー
                newPathFileName = uniquePathFileName(newPathFileName);
                utilutil.fileCopy(pathFileName,newPathFileName);
                // 取得したパス名、ファイル名をプリミティブのパス名に設定する
                prim.setParameter("PathFileName", newPathFileName);
            }
        }


        return true;
    }
    /**
     * Splits at the last slash and prefixes n_ to the file name until no file exists there. For
     * files/L/a.jpg with a.jpg and 1_a.jpg present, n runs to 2 and the result is files/L/2_a.jpg;
     * an unused path is returned unchanged. With no slash at all, lastIndexOf gives -1, the folder
     * part is empty and only the name is prefixed.
     */
    private String uniquePathFileName(String pathFileName){
        String folder = pathFileName.substring(0, pathFileName.lastIndexOf('/') + 1);
        String name = pathFileName.substring(folder.length());
        String newPath = pathFileName;
        for(int n = 1; new File(newPath).exists(); n++){
            newPath = folder + n + "_" + name;
        }
        return newPath;
    }
    /**
     * Serializes each non-discarded layer to layers/<trimmed name>.gobj; discarded layers get no
     * file, so after the clear below their earlier file is gone.
     */
    public boolean saveLayer(String projectName){
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        new EgnUtility();
        EgnLayer layer;
        ArrayList list = EgnStaticDataBuffer.getLayerList();
        boolean status;
        String pathFileName;

        // レイヤーフォルダ配下のファイル削除
        String layerFolderName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/layers";
        // Clearing first means layers removed or renamed since the last save leave no stale .gobj
        // files behind.
        utilutil.deleteFilesUnderFolder(layerFolderName);

        for ( int i = 0;i<list.size();i++ ) {
            // レイヤー取得
            layer = (EgnLayer)list.get(i);
            if(layer.getDataHaki()==false){
                String layerName;
                layerName = layer.getLayerName();
                layerName = layerName.trim();
                pathFileName = layerFolderName +"/"+ layerName + "." + "gobj";
                // Returns false at the first layer that cannot be saved, so layers after it have
                // no file in the freshly cleared folder.
                status = utilutil.saveObject(pathFileName,layer);
                if(!status){
                    utilutil.showMessage("レイヤ情報の保存に失敗しました。");
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * The whole background layer list is saved as one object under the fixed name
     * layer_haikei_edit.gobj, whatever its contents.
     */
    public boolean saveLayerHaikeizu(String projectName){
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        Object list;
        boolean status;
        String pathFileName;

        list = EgnStaticDataBuffer.getHaikeizuLayerList();

        pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/layers/"+"layer_haikei_edit" + "." + "gobj";

        status = utilutil.saveObject(pathFileName,list);
        if(!status){
            utilutil.showMessage("レイヤ情報（背景用）の保存に失敗しました。");
            return false;
        }

        return true;
    }
    /**
     * Collects window, view and background settings into one HashMap and serializes it to
     * project/projectParameter.gobj. Most values are strings, but chizuBackColor is stored as a
     * Color object and idoKeido as a nested HashMap.
     */
    private boolean saveProjectParameter(String projectName){
        boolean status;
        EgnUtilityUtility utilutil;
        String pathFileName;
        HashMap map;

        map = new HashMap();
        // ウィンドウ位置、サイズの保存
        EgnDrawPanel drawPanel;
        drawPanel = EgnStaticDrawParameter.getDrawPanel();
        JFrame frame = EgnStaticDrawParameter.getJFrame();

        // getLocationOnScreen throws IllegalComponentStateException if the frame is not showing on
        // screen, and the save method's catch turns that into false.
        int windowLocationX = frame.getLocationOnScreen().x;
        int windowLocationY = frame.getLocationOnScreen().y;
        map.put("windowLocationX",Integer.toString(windowLocationX));
        map.put("windowLocationY",Integer.toString(windowLocationY));

        int windowSizeX = (int)frame.getSize().getWidth();
        int windowSizeY = (int)frame.getSize().getHeight();
        map.put("windowSizeX",Integer.toString(windowSizeX));
        map.put("windowSizeY",Integer.toString(windowSizeY));

        // 終了時の現在地、縮尺の保存
        double endingX = drawPanel.getHoldSaMeterX();
        // Together with the X value this stores the last view position, alongside the scale from
        // getShukushaku.
        double endingY = drawPanel.getHoldSaMeterY();
        double endingShukushaku = drawPanel.getShukushaku();
        map.put("endingX",Double.toString(endingX));
        map.put("endingY",Double.toString(endingY));
        map.put("endingShukushaku",Double.toString(endingShukushaku));

        // 地図種別の保存
        EgnUtility util = new EgnUtility();
        String japanMapKind ;
        // Whatever getUserProperty returns is stored as is; HashMap accepts a null value under
        // this key.
        japanMapKind = util.getUserProperty("japanMap");
        map.put("japanMap",japanMapKind);
        Color backColor = drawPanel.getChizuBackColor();
        map.put("chizuBackColor",backColor);

        // idoKeido
        HashMap idoKeidoMap = EgnStaticDataBuffer.getParameterMap("idoKeido");
        // When no idoKeido parameter map exists the key is left out rather than stored as null.
        if(idoKeidoMap!=null){
            map.put("idoKeido",idoKeidoMap);
        }

        // 左上情報
        boolean flag = drawPanel.getLeftUpInfoSW1();
        // Booleans are stored as the strings "true" and "false", like the other flags below.
        if(flag){
            map.put("serviceIdokeidoInfo","true");
        }else{
            map.put("serviceIdokeidoInfo","false");
        }
        flag = drawPanel.getLeftUpInfoSW2();
        if(flag){
            map.put("serviceHaikeizuInfo","true");
        }else{
            map.put("serviceHaikeizuInfo","false");
        }

        // 背景地図表示フラグ、透過率
        flag = drawPanel.getHaikeizu01StdDispFlag();
        if(flag){
            map.put("haikeizuDispFlag","true");
        }else{
            map.put("haikeizuDispFlag","false");
        }
        flag = drawPanel.getHaikeizu02StdDispFlag();
        if(flag){
            map.put("haikeizuOverDispFlag","true");
        }else{
            map.put("haikeizuOverDispFlag","false");
        }
        flag = drawPanel.getHaikeizu03SaigaiDispFlag();
        if(flag){
            map.put("haikeizuSaigaiDispFlag","true");
        }else{
            map.put("haikeizuSaigaiDispFlag","false");
        }

        // Alpha values are stored as decimal strings, for example 128 becomes "128".
        int alpha = drawPanel.getHaikeizu01StdAlpah();
        map.put("haikeizuTokaValue",String.valueOf(alpha));
        alpha = drawPanel.getHaikeizuOverAlpah();
        map.put("haikeizuOverTokaValue",String.valueOf(alpha));
        alpha = drawPanel.getHaikeizuSaigaiAlpah();
        map.put("haikeizuSaigaiTokaValue",String.valueOf(alpha));

        flag = drawPanel.getHaikeizu01StdMenu();
        if(flag){
            map.put("serviceHaikeizu01StdMenu","true");
        }else{
            map.put("serviceHaikeizu01StdMenu","false");
        }
        flag = drawPanel.getHaikeizu02StdMenu();
        if(flag){
            map.put("serviceHaikeizu02StdMenu","true");
        }else{
            map.put("serviceHaikeizu02StdMenu","false");
        }
        flag = drawPanel.getHaikeizu03SaigaiMenu();
        if(flag){
            map.put("serviceHaikeizu03SaigaiMenu","true");
        }else{
            map.put("serviceHaikeizu03SaigaiMenu","false");
        }

        // パラメータファイル保存
        utilutil = new EgnUtilityUtility();
        pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+projectName+"/project/"+"projectParameter"
                                         + "." + "gobj";
        // The map is written as one object; a failure shows a message and makes the save return
        // false.
        status = utilutil.saveObject(pathFileName,map);
        if(!status){
            utilutil.showMessage("パラメータ情報の保存に失敗しました。");
            return false;
        }
        return true;
    }
}
