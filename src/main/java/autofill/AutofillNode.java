/*
 * Holds per-request autofill state for a host view: the request, a semantics reader, a
 * sensitive-field detector and a tag, plus a reusable bounds rectangle and a pending item set. The
 * constructor resolves the view's AutofillId up front, so a node is never created without one.
 */
package autofill;

import android.graphics.Rect;
import android.view.autofill.AutofillId;

import collections.ItemSet;

import detection.FieldDetector;

import ids.AutofillIdHolder;

import paths.PathBuilder;

import requests.AutofillRequest;

import semantics.SemanticsReader;

import viewcompat.AutofillIds;

import views.HostView;

public final class AutofillNode extends AutofillNodeBase {

  public final HostView context;
  public final AutofillRequest request;
  public final SemanticsReader parser;
  public final FieldDetector sensitiveFieldDetector;
  public final String tag;
  public final Rect bounds;
  public final AutofillId autofillId;
  public final ItemSet pending;
  public boolean isAttached;

  public AutofillNode(AutofillRequest request, SemanticsReader parser,
                      HostView context, FieldDetector sensitiveFieldDetector, String tag) {

    this.request = request;
    this.parser = parser;
    this.context = context;
    this.sensitiveFieldDetector = sensitiveFieldDetector;
    this.tag = tag;
    this.bounds = new Rect();
    com.google.android.gms.internal.mlkit_translate.a_2.n(context);
    AutofillIdHolder holder = AutofillIds.of(context);

    // A missing holder and a holder with a null value both end in the same illegal-state
    // exception.
    AutofillId id = holder != null ? (AutofillId) holder.value : null;
    if (id == null) {
      throw PathBuilder.illegalState("Required value was null.");
    } else {
      this.autofillId = id;
      this.pending = new ItemSet();
    }
  }
}
