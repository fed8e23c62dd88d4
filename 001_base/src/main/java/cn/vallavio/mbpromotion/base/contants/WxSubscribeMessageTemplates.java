/*
 * Defines the WeChat subscribe-message templates as MessageTemplate objects, each pairing a
 * TemplateType with a template id and three data field names, and turns a template into a sendable
 * message for one user. Callers pick one of the public template fields and pass it with the
 * recipient's openId to buildMessage, which copies the template's page, id and data into a
 * WxMaSubscribeMessage. allMessageTemplates collects the five templates in one list.
 */
package cn.vallavio.mbpromotion.base.contants;

import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;
import cn.vallavio.mbpromotion.base.domain.notification.MessageTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class WxSubscribeMessageTemplates {

  private static final String ADVENT_NOTIFICATION_TEMPLATE_ID = "HqBTytcKZI1R_HRwB4p0DygEbTlU6A3PmOxsIX_h3cA";
  private static final String PAYMENT_NOTIFICATION_TEMPLATE_ID = "HqBTytcKZI1R_HRwB4p0D_H0mhcQFIreu_m6oxqSP98";
  private static final String DEPOSIT_REFUND_NOTIFICATION_TEMPLATE_ID = "k-ACtc35Mh-3XUgUrpcR9QBWJ-NOVIpMDet7JjdPOdI";
  private static final String COUPON_EXPIRED_NOTIFICATION_TEMPLATE_ID = "";
  private static final String REFUND_NOTIFICATION_TEMPLATE_ID = "";


  /**
   * The three strings after the id are the template's data field keys, passed in the order the
   * MessageTemplate constructor expects.
   */
  public static MessageTemplate ADVENT_NOTIFICATION_TEMPLATE = new MessageTemplate(
      TemplateType.ADVENT_NOTIFICATION,
      ADVENT_NOTIFICATION_TEMPLATE_ID,
      "amount2",
      "time8",
      "thing6");

  public static MessageTemplate PAYMENT_NOTIFICATION_TEMPLATE = new MessageTemplate(
      TemplateType.PAYMENT_NOTIFICATION,
      PAYMENT_NOTIFICATION_TEMPLATE_ID,
      "amount2",
      "time3",
      "time8");

  public static MessageTemplate DEPOSIT_REFUND_NOTIFICATION_TEMPLATE = new MessageTemplate(
      TemplateType.DEPOSIT_REFUND_NOTIFICATION,
      DEPOSIT_REFUND_NOTIFICATION_TEMPLATE_ID,
      "thing1",
      "thing5",
      "thing11");

  public static MessageTemplate COUPON_EXPIRED_NOTIFICATION_TEMPLATE = new MessageTemplate(
      TemplateType.COUPON_EXPIRED_NOTIFICATION,
      COUPON_EXPIRED_NOTIFICATION_TEMPLATE_ID,
      "thing1",
      "thing2",
      "thing3");

  public static MessageTemplate REFUND_NOTIFICATION_TEMPLATE = new MessageTemplate(
      TemplateType.REFUND_NOTIFICATION,
      REFUND_NOTIFICATION_TEMPLATE_ID,
      "thing1",
      "thing2",
      "thing3");

  /**
   * Static initialisers run in source order, so this list must stay below the five template
   * fields; placed above them it would be filled with nulls. The ArrayList copy keeps the declared
   * order.
   */
  private static List<MessageTemplate> allMessageTemplates = new ArrayList<>(Arrays.asList(ADVENT_NOTIFICATION_TEMPLATE,
      PAYMENT_NOTIFICATION_TEMPLATE,
      DEPOSIT_REFUND_NOTIFICATION_TEMPLATE,
      COUPON_EXPIRED_NOTIFICATION_TEMPLATE,
      REFUND_NOTIFICATION_TEMPLATE));

  /**
   * Builds a new message on each call, taking page, template id and data from the template and
   * setting openId as the recipient; the template itself is not changed.
   */
  public static WxMaSubscribeMessage buildMessage(MessageTemplate messageTemplate, String openId) {

    return WxMaSubscribeMessage.builder()
        .page(messageTemplate.getPage())
        .templateId(messageTemplate.getTemplateId())
        .toUser(openId)
        .data(messageTemplate.getData())
        .build();
  }

  private static List<WxMaSubscribeMessage.MsgData> getTemplateById(String templateId) {
    List<MessageTemplate> result = allMessageTemplates.stream()
        .filter(messageTemplate -> messageTemplate.getTemplateId().equals(templateId))
        .collect(Collectors.toList());

    return result.get(0).getData();
  }



}
