-- Tables of the entities under mybatisplus/entity (MySQL dialect, run at start).

CREATE TABLE IF NOT EXISTS `mbp_activity` (
  `activity_id` INT NOT NULL AUTO_INCREMENT,
  `app_id` INT NULL,
  `store_id` INT NULL,
  `activity_name` VARCHAR(255) NULL,
  `activity_type` INT NULL,
  `begin_time` DATETIME NULL,
  `end_time` DATETIME NULL,
  `rules` TEXT NULL,
  `need_help_num` INT NULL,
  `on_shelve` TINYINT(1) NULL,
  `status` INT NULL,
  `qr_code_url` VARCHAR(255) NULL,
  `shelves_time` DATETIME NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_account_id` INT NULL,
  `created_employee_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_account_id` INT NULL,
  `updated_employee_id` INT NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`activity_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_coupon_rule` (
  `coupon_rule_id` INT NOT NULL AUTO_INCREMENT,
  `store_id` INT NULL,
  `activity_type` INT NULL,
  `status` INT NULL,
  `created_account_id` INT NULL,
  `created_employee_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_account_id` INT NULL,
  `updated_employee_id` INT NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  `deleted` TINYINT(1) NULL DEFAULT 0,
  PRIMARY KEY (`coupon_rule_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_deposit_task` (
  `activity_deposit_task_id` INT NOT NULL AUTO_INCREMENT,
  `activity_id` INT NULL,
  `user_id` INT NULL,
  `store_id` INT NULL,
  `prepay_status` INT NULL,
  `prepay_order_id` BIGINT NULL,
  `prepay_payment` DECIMAL(12,2) NULL,
  `help_count` INT NULL,
  `given_amount` DECIMAL(12,2) NULL,
  `order_verified_time` DATETIME NULL,
  `order_verified` INT NULL,
  `rest_pay_status` INT NULL,
  `prepay_time` DATETIME NULL,
  `restpay_time` DATETIME NULL,
  `rest_pay_order_id` BIGINT NULL,
  `rest_payment` DECIMAL(12,2) NULL,
  `ext_coupon_showed` TINYINT(1) NULL,
  `version` INT NULL,
  `refund_status` INT NULL,
  `refund_type` INT NULL,
  `refund_operate_time` DATETIME NULL,
  `share_user_id` INT NULL,
  `share_activity_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  `deleted` INT NULL DEFAULT 0,
  `receive_help_full_coupon` TINYINT(1) NULL,
  PRIMARY KEY (`activity_deposit_task_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_rule` (
  `activity_id` INT NOT NULL,
  `activity_type` INT NULL,
  `prepay_start_time` DATETIME NULL,
  `prepay_end_time` DATETIME NULL,
  `rest_pay_start_time` DATETIME NULL,
  `rest_pay_end_time` DATETIME NULL,
  `delivery_type` VARCHAR(255) NULL,
  `max_coupon_amount` DECIMAL(12,2) NULL,
  `prepay_amount` DECIMAL(12,2) NULL,
  `min_rest_pay_amount` DECIMAL(12,2) NULL,
  `max_given_amount` DECIMAL(12,2) NULL,
  `sku_amount` DECIMAL(12,2) NULL,
  `rest_stock` INT NULL,
  `total_stock` INT NULL,
  `infinite` INT NULL,
  `sku_id` INT NULL,
  `need_help_num` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  `single_minus` DECIMAL(12,2) NULL,
  `deleted` INT NULL DEFAULT 0,
  PRIMARY KEY (`activity_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_statistics` (
  `activity_id` INT NOT NULL AUTO_INCREMENT,
  `user_view` INT NULL,
  `per_view` INT NULL,
  `get_num` INT NULL,
  `share_user` INT NULL,
  `share_num` INT NULL,
  `launch_num` INT NULL DEFAULT 0,
  `help_num` INT NULL,
  `sale_money` DECIMAL(12,2) NULL,
  `verification_user` INT NULL,
  `verification_num` INT NULL,
  `statistics_date` DATETIME NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  `refund_money` DECIMAL(12,2) NULL,
  `prepay_money` DECIMAL(12,2) NULL,
  `final_money` DECIMAL(12,2) NULL,
  `refund_total_num` INT NULL,
  `refund_prepay_num` INT NULL,
  `refund_final_num` INT NULL,
  `final_pay_num` INT NULL,
  `no_final_pay_num` INT NULL,
  PRIMARY KEY (`activity_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_tag_relation` (
  `activity_tag_id` INT NOT NULL AUTO_INCREMENT,
  `activity_id` INT NULL,
  `tag_id` INT NULL,
  `created_time` DATETIME NULL,
  `deleted` INT NULL DEFAULT 0,
  PRIMARY KEY (`activity_tag_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_coupon` (
  `coupon_id` INT NOT NULL AUTO_INCREMENT,
  `app_id` VARCHAR(255) NULL,
  `activity_id` INT NULL,
  `sku_id` INT NULL,
  `coupon_code` VARCHAR(255) NULL,
  `coupon_name` VARCHAR(255) NULL,
  `coupon_type` INT NULL,
  `begin_time` DATETIME NULL,
  `end_time` DATETIME NULL,
  `single_minus` DECIMAL(12,2) NULL,
  `discount` DECIMAL(12,2) NULL,
  `full_price` DECIMAL(12,2) NULL,
  `full_minus` DECIMAL(12,2) NULL,
  `full_cashback` DECIMAL(12,2) NULL,
  `vouchers` DECIMAL(12,2) NULL,
  `max_num` INT NULL,
  `max_num_person` INT NULL,
  `status` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_account_id` INT NULL,
  `created_employee_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_account_id` INT NULL,
  `updated_employee_id` INT NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  `remain_num` INT NULL,
  `infinite` INT NULL,
  `expire_day` INT NULL,
  `fake_get_num` INT NULL,
  PRIMARY KEY (`coupon_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_coupon_rule_item` (
  `coupon_rule_item_id` INT NOT NULL AUTO_INCREMENT,
  `action` VARCHAR(255) NULL,
  `coupon_id` INT NULL,
  `coupon_rule_id` INT NULL,
  `created_time` DATETIME NULL,
  `deleted` TINYINT(1) NULL DEFAULT 0,
  PRIMARY KEY (`coupon_rule_item_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_front_user` (
  `user_id` INT NOT NULL AUTO_INCREMENT,
  `user_name` VARCHAR(255) NULL,
  `password` VARCHAR(255) NULL,
  `nick_name` VARCHAR(255) NULL,
  `head_img` VARCHAR(255) NULL,
  `passport_id` BIGINT NULL,
  `mobile` VARCHAR(255) NULL,
  `telphone` VARCHAR(255) NULL,
  `address` VARCHAR(255) NULL,
  `qq` VARCHAR(255) NULL,
  `post_code` VARCHAR(255) NULL,
  `open_id` VARCHAR(255) NULL,
  `union_id` VARCHAR(255) NULL,
  `last_login_time` DATETIME NULL,
  `is_block` INT NULL,
  `real_name` VARCHAR(255) NULL,
  `email` VARCHAR(255) NULL,
  `region` VARCHAR(255) NULL,
  `sex` INT NULL,
  `birthday` DATETIME NULL,
  `created_time` DATETIME NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`user_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_product_sku` (
  `sku_id` INT NOT NULL AUTO_INCREMENT,
  `sku_name` VARCHAR(255) NULL,
  `price` DECIMAL(12,2) NULL,
  `store_id` INT NULL,
  `image_url` VARCHAR(255) NULL,
  `brand_id` INT NULL,
  `sub_brand_id` INT NULL,
  `level1_category_id` INT NULL,
  `level2_category_id` INT NULL,
  `intro` TEXT NULL,
  `status` INT NULL,
  `qr_code_url` VARCHAR(255) NULL,
  `shelves_time` DATETIME NULL,
  `rest_stock` INT NULL,
  `sold_stock` INT NULL,
  `infinite` TINYINT(1) NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_account_id` INT NULL,
  `created_employee_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_account_id` INT NULL,
  `updated_employee_id` INT NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`sku_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_sku_image` (
  `image_id` INT NOT NULL AUTO_INCREMENT,
  `sku_id` INT NULL,
  `image_url` VARCHAR(255) NULL,
  `image_type` INT NULL,
  `sort` INT NULL,
  `deleted` TINYINT(1) NULL DEFAULT 0,
  `created_account_id` INT NULL,
  `created_employee_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_account_id` INT NULL,
  `updated_employee_id` INT NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`image_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_store_statistics_day` (
  `store_statistics_day_id` BIGINT NOT NULL AUTO_INCREMENT,
  `store_id` INT NULL,
  `sale_money` DECIMAL(12,2) NULL,
  `user_view` INT NULL,
  `page_view` INT NULL,
  `order_num` INT NULL,
  `statistics_date` DATE NULL,
  `updated_time` DATETIME NULL,
  `created_by` INT NULL,
  `created_time` DATETIME NULL,
  `updated_by` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  PRIMARY KEY (`store_statistics_day_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_tag` (
  `tag_id` INT NOT NULL AUTO_INCREMENT,
  `store_id` INT NULL,
  `tag_content` VARCHAR(255) NULL,
  `tag_type` INT NULL,
  `status` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_account_id` INT NULL,
  `created_employee_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_account_id` INT NULL,
  `updated_employee_id` INT NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`tag_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_order_attached` (
  `order_attached_id` BIGINT NOT NULL,
  `store_id` INT NULL,
  `master_order_id` BIGINT NULL,
  `order_type` INT NULL,
  `prepay_id` VARCHAR(255) NULL,
  `wechat_pay_id` BIGINT NULL,
  `payment` DECIMAL(12,2) NULL,
  `original_amount` DECIMAL(12,2) NULL,
  `discount` DECIMAL(12,2) NULL,
  `payment_type` INT NULL,
  `payment_time` DATETIME NULL,
  `user_id` INT NULL,
  `delivery_mode` INT NULL,
  `end_time` DATETIME NULL,
  `close_time` DATETIME NULL,
  `qr_code_url` VARCHAR(255) NULL,
  `status` INT NULL,
  `close_type` INT NULL,
  `refund_status` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_time` DATETIME NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`order_attached_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_image` (
  `image_id` INT NOT NULL AUTO_INCREMENT,
  `activity_id` INT NULL,
  `image_url` VARCHAR(255) NULL,
  `type` INT NULL,
  `sort` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`image_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_activity_statistics_day` (
  `activity_statistics_day_id` BIGINT NOT NULL AUTO_INCREMENT,
  `store_id` INT NULL,
  `activity_type` INT NULL,
  `sale_money` DECIMAL(12,2) NULL,
  `user_view` INT NULL,
  `page_view` INT NULL,
  `order_num` INT NULL,
  `launch_num` INT NULL,
  `statistics_date` DATE NULL,
  `created_by` INT NULL,
  `created_time` DATETIME NULL,
  `updated_by` INT NULL,
  `updated_time` DATETIME NULL,
  `deleted` INT NULL DEFAULT 0,
  PRIMARY KEY (`activity_statistics_day_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_atmosphere_group` (
  `atmosphere_group_id` INT NOT NULL AUTO_INCREMENT,
  `head_img` VARCHAR(255) NULL,
  `mobile` VARCHAR(255) NULL,
  PRIMARY KEY (`atmosphere_group_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_coupon_help_rel` (
  `help_id` INT NOT NULL AUTO_INCREMENT,
  `activity_id` INT NULL,
  `coupon_id` INT NULL,
  `source_user_id` INT NULL,
  `user_id` INT NULL,
  `user_coupon_id` INT NULL,
  `nick_name` VARCHAR(255) NULL,
  `head_img` VARCHAR(255) NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`help_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_coupon_tag` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `coupon_id` INT NULL,
  `tag_id` INT NULL,
  `status` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_sku_coupon` (
  `sku_coupon_id` INT NOT NULL AUTO_INCREMENT,
  `sku_id` INT NULL,
  `coupon_id` INT NULL,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  `updated_by` VARCHAR(255) NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`sku_coupon_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_store_user` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `store_id` INT NULL,
  `user_id` INT NULL,
  `user_name` VARCHAR(255) NULL,
  `note` VARCHAR(255) NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_time` DATETIME NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_user_address` (
  `user_address_id` INT NOT NULL AUTO_INCREMENT,
  `user_id` INT NULL,
  `is_default` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_time` DATETIME NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`user_address_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_user_coupon` (
  `user_coupon_id` INT NOT NULL AUTO_INCREMENT,
  `user_id` INT NULL,
  `store_id` INT NULL,
  `coupon_id` INT NULL,
  `sku_id` INT NULL,
  `status` INT NULL,
  `qr_code_url` VARCHAR(255) NULL,
  `expire_time` DATETIME NULL,
  `verificate_time` DATETIME NULL,
  `payment` DECIMAL(12,2) NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_by` VARCHAR(255) NULL,
  `created_time` DATETIME NULL,
  PRIMARY KEY (`user_coupon_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_user_subscribe` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` INT NULL,
  `open_id` VARCHAR(255) NULL,
  `template_id` VARCHAR(255) NULL,
  `template_type` INT NULL,
  `business_id` VARCHAR(255) NULL,
  `business_type` INT NULL,
  `status` INT NULL,
  `err_code` INT NULL,
  `err_msg` TEXT NULL,
  `deleted` INT NULL DEFAULT 0,
  `create_at` DATETIME NULL,
  `update_at` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_user_tag` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `user_id` INT NULL,
  `store_id` INT NULL,
  `tag_id` INT NULL,
  `status` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_user_verificate_code` (
  `code_id` INT NOT NULL AUTO_INCREMENT,
  `code` VARCHAR(255) NULL,
  `user_id` INT NULL DEFAULT 0,
  `status` INT NULL DEFAULT 0,
  `in_redis` INT NULL DEFAULT 0,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`code_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mbp_user_visit_history` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` INT NULL,
  `store_id` INT NULL,
  `activity_type` INT NULL,
  `deleted` INT NULL DEFAULT 0,
  `created_id` INT NULL,
  `created_time` DATETIME NULL,
  `updated_id` INT NULL,
  `updated_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
