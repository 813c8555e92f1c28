/*
 * One class serving several roles, chosen by the type code given at construction: a dependency
 * factory, two mapper interfaces, and a static uploader of crash reports. In create, codes 0 to 2
 * build translation parts from the container and any other code builds a text recognizer factory;
 * in zza, code 4 wraps a source result and any other code converts a recognized element.
 */
package translate;

import android.graphics.Rect;

import app.auth.DependencyLookup;
import app.util.AppUtils;
import app.util.CollectionUtilsKt;

import callbacks.ReportCallback;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbkf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboi;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzl;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzy;

import components.DependencyContainer;
import components.InstanceFactory;

import geometry.BoxUtils;

import instrument.InstrumentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mappers.ElementMapper;

import models.ModelRegistration;

import org.json.JSONArray;

import ranges.ResultUtils;

import reports.ReportData;

import results.TextResult;

import sdk.SdkState;

import selectors.FileSelector;
import selectors.ItemComparator;

import textrecognition.RecognizerDefaults;
import textrecognition.RecognizerFactory;
import textrecognition.RecognizerPool;

import transforms.Mapper;

import translation.LanguageRegistry;
import translation.ModelFiles;
import translation.ModelSource;
import translation.ModelStore;
import translation.TranslatorFactory;

import vision.ExecutorProvider;

public final class ComponentFactory implements InstanceFactory, Mapper, zzu, zbkf {
  /**
   * Shared instance with code 3, which create sends to the recognizer factory branch.
   */
  public static final ComponentFactory FACTORY = new ComponentFactory(3);
  public final int type;

  public ComponentFactory(int i) {
    this.type = i;
  }

  public static void uploadCrashReports() {
    if (SdkState.isRestricted()) {
      return;
    }

    // A missing directory or a failed listing both become an empty array, so the rest still runs
    // and sends an empty batch.
    File reportDirectory = InstrumentUtils.getReportDirectory();
    File[] files;
    if (reportDirectory == null) {
      files = new File[0];
    } else {
      files = reportDirectory.listFiles(new FileSelector(6));
      if (files == null) {
        files = new File[0];
      }
    }

    ArrayList reports = new ArrayList(files.length);
    for (File file : files) {
      reports.add(AppUtils.loadReport(file));
    }

    // Loaded reports that fail isValid are dropped before sorting.
    ArrayList validReports = new ArrayList();
    for (Object obj : reports) {
      if (((ReportData) obj).isValid()) {
        validReports.add(obj);
      }
    }

    // Send at most five valid reports, in comparator order.
    List sortedReports = CollectionUtilsKt.sortedWith(new ItemComparator(14), validReports);
    JSONArray uploadJsonArray = new JSONArray();
    // With seven valid reports the bound is min(7, 5) = 5.
    for (int x : ResultUtils.until(0, Math.min(sortedReports.size(), 5))) {
      uploadJsonArray.put(sortedReports.get(x));
    }

    // The callback receives the full sorted list, not only the uploaded entries.
    InstrumentUtils.sendReports("crash_reports", uploadJsonArray, new ReportCallback(1, sortedReports));
  }

  @Override
  public final Object create(DependencyContainer container) {
    // Only codes 0, 1 and 2 have their own branches; every other code, including 3 and 4, returns
    // a recognizer factory.
    switch (type) {
      case 0:
        return new ModelRegistration(TranslateRemoteModelKey.class, ((DependencyLookup) container).provider(ModelStore.class));
      case 1:
        return new LanguageRegistry();
      case 2:
        DependencyLookup lookup = (DependencyLookup) container;
        return new TranslatorFactory((ModelSource) lookup.get(ModelSource.class), (ModelFiles) lookup.get(ModelFiles.class));
      default:
        DependencyLookup textLookup = (DependencyLookup) container;
        return new RecognizerFactory((RecognizerPool) textLookup.get(RecognizerPool.class), (ExecutorProvider) textLookup.get(ExecutorProvider.class));
    }
  }

  @Override
  public final Object zza(Object obj) {
    // Code 4 expects a zzvd; every other code expects a zzl element.
    switch (type) {
      case 4:
        zzvd source = (zzvd) obj;
        source.zzb();
        source.zza();
        return new TextResult(source);
      default:
        zzl element = (zzl) obj;
        zzv defaults = RecognizerDefaults.DEFAULT;
        List points = BoxUtils.toPoints(element.zzb);
        // Text falls back to an empty string, and language to "und", when zzy.zzb returns true for
        // that field.
        String text = zzy.zzb(element.zze) ? "" : element.zze;
        // Bounds are computed from the same points taken from the element's box, so the two stay
        // consistent.
        Rect bounds = BoxUtils.boundingBox(points);
        String language = zzy.zzb(element.zzg) ? "und" : element.zzg;
        // Each entry of element.zza is mapped through ElementMapper code 7 into the symbol list.
        List symbols = zzbu.zza(Arrays.asList(element.zza), new ElementMapper(7));
        float score = element.zzb.zze;
        return new TextResult(text, bounds, points, language, symbols);
    }
  }

  @Override
  public final Object zba(Object obj) {
    // Delegates to zbc on the given zboi.
    return ((zboi) obj).zbc();
  }
}
