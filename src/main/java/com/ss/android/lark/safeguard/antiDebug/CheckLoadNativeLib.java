/*
 * Decides whether the process's loaded native libraries look acceptable by parsing
 * /proc/<pid>/maps. Each call re-reads the file into a map from library file name to full path. It
 * then requires every name in mustLibs to be present and rejects the result if any name in
 * dangerLibs is present. The lists are filled lazily on the first call, and the map is rebuilt on
 * every call, so results reflect the mappings at that moment.
 */
package com.ss.android.lark.safeguard.antiDebug;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 检查动态库加载
 * */

public class CheckLoadNativeLib{

    //用于读取 /proc/$pid/maps
    private int pid = android.os.Process.myPid();
    //soname->file path
    private HashMap<String,String> libPathsByName = new HashMap<>();

    /**
     * Both sets hold bare file names such as "liblark.so", matched exactly against the last path
     * segment taken from each maps line.
     */
    private Set<String> mustLibs = new HashSet<>();
    private Set<String> dangerLibs = new HashSet<>();
    private boolean libListsInitialized = false;

    public boolean isNativeLibSafe(){

        boolean result = false;

        if(!libListsInitialized){
            initLibLists();
        }
        // The map is cleared inside readMapsFile before parsing. If the maps file is missing or
        // unreadable, the map stays empty, so mustLibsLoaded fails and the method returns false.
        readMapsFile();

        // Missing required libraries are checked before dangerous ones. A result of true needs
        // every mustLibs name present and no dangerLibs name present.
        if(!mustLibsLoaded()){
            //异常情况
            Log.e("CheckLoadNativeLib", "checkNativeLibSafe: checkMustLib found not all must lib loaded");

        }else if(dangerLibLoaded()){
            //异常情况
            Log.e("CheckLoadNativeLib", "checkNativeLibSafe: checkDangerLib found danger lib");
        }else{
            result = true;
        }

        return result;
    }

    private void initLibLists(){

        //必须存在
        mustLibs.add("libnative-lib.so");
        mustLibs.add("liblark.so");

        libListsInitialized = true;
    }

    /**
     * 文件每行以空格分隔，最后一列是映射文件的路径
     * 所以需要以空格作为分隔遍历，后分割lib
     * */
    private void readMapsFile(){
        String mapsFilePath = "/proc/"+pid+"/maps";
        Log.d("CheckLoadNativeLib", "getAllNativeLib: maps file path is "+mapsFilePath);

        libPathsByName.clear();
        File mapsFile = new File(mapsFilePath);
        // A missing file returns with the map already cleared, so no names from a previous call
        // survive.
        if(!mapsFile.exists()){
            return;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mapsFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            String line = reader.readLine();
            while(null !=  line){
                dealMapsFileLineContext(line);
                line = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(null != fis){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean mustLibsLoaded(){
        for(String mustName : mustLibs){
            if(!libPathsByName.containsKey(mustName)){
                return false;
            }
        }

        return true;
    }

    private boolean dangerLibLoaded(){
        for (String dangerName : dangerLibs){
            if(libPathsByName.containsKey(dangerName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only lines ending in ".so" are kept. For example, "... r-xp 00000000 fd:00 1234
     * /system/lib/libc.so" splits on single spaces, so the last word is "/system/lib/libc.so" and
     * the key becomes "libc.so". A library mapped several times simply overwrites its own entry
     * with the same path.
     */
    private void dealMapsFileLineContext(String lineContext){
        if(lineContext.endsWith(".so")){
            String[] words = lineContext.split(" ");
            String soPath = words[words.length-1];
            String[] pathWords = soPath.split("/");
            String soname = pathWords[pathWords.length-1];
            Log.d("CheckLoadNativeLib", "dealMapsFileLineContext: libName= "+soname);
            libPathsByName.put(soname, soPath);
        }
    }
}
