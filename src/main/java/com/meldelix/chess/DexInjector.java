/*
 * Loads extra dex files into an existing class loader by reflection. It reads the loader's
 * pathList object, has it build dex elements from the files and the optimized directory, and hands
 * them to AppBootstrap.setField under dexElements.
 */
package com.meldelix.chess;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class DexInjector {

  static void injectDexElements(ClassLoader classLoader, List<File> files, File optimizedDir) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
      Object pathList = AppBootstrap.findField(classLoader, "pathList").get(classLoader);
      // The copy is needed because makeDexElements is looked up with an ArrayList parameter.
      AppBootstrap.setField(pathList, "dexElements", makeDexElements(pathList, new ArrayList<File>(files), optimizedDir));
  }

  private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File optimizedDir) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
       return (Object[])AppBootstrap.findMethod(pathList, "makeDexElements", new Class[]{
               ArrayList.class,
               File.class
       }).invoke(pathList, files, optimizedDir);
  }
}
