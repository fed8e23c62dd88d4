/*
 * Declares an empty class that holds no constants or methods.
 */
package cn.vallavio.mbpromotion.base.contants;

public class ServiceNotificationType {
}
