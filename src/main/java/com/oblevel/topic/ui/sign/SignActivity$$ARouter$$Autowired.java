/*
 * Copies the "source" string extra from a SignActivity's launching Intent into its source field,
 * as ARouter's injector for that activity.
 */
package com.oblevel.topic.ui.sign;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up through ARouter on each inject call, before the target is read.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException unless target is a SignActivity.
    com.oblevel.topic.ui.sign.SignActivity substitute = (com.oblevel.topic.ui.sign.SignActivity)target;
    // With no "source" extra, the "other" default is kept.
    String source = substitute.getIntent().getStringExtra("source");
    if (source != null) {
      substitute.source = source;
    }
  }
}
