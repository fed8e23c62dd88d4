-- Stand-in data of the remote order, refund, store-wallet and store services (not served by any
-- registry), read and written by the beans in cn.vallavio.order.stub and cn.vallavio.exclusive.stub.
-- Status codes: see cn.vallavio.order.stub.OrderCodes.

CREATE TABLE IF NOT EXISTS stub_order (
    order_attached_id BIGINT NOT NULL PRIMARY KEY,
    user_id INT NOT NULL,
    store_id INT NOT NULL,
    order_type INT NOT NULL DEFAULT 1 COMMENT '1 common, 2 presale (deposit)',
    status INT NOT NULL COMMENT '0 unpaid, 1 paid, 2 to ship, 3 shipped, 4 awaiting pickup/verification, 5 complete, 6 closed',
    delivery_mode INT NULL COMMENT '1 pickup in store, 2 delivery',
    payment DECIMAL(10, 2) NULL,
    qr_code_url VARCHAR(255) NULL,
    refund_status INT NOT NULL DEFAULT 0 COMMENT 'status of the latest refund decision, 0 none',
    verified_by INT NULL COMMENT 'employee who last verified units',
    payment_time DATETIME NULL,
    created_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_stub_order_user_store (user_id, store_id, status)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_order_item (
    order_item_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_attached_id BIGINT NOT NULL,
    sku_id INT NOT NULL,
    sku_name VARCHAR(255) NULL,
    image_url VARCHAR(255) NULL,
    price DECIMAL(10, 2) NOT NULL DEFAULT 0 COMMENT 'unit list price',
    amount DECIMAL(10, 2) NOT NULL DEFAULT 0 COMMENT 'unit amount paid',
    num INT NOT NULL,
    remain_num INT NOT NULL COMMENT 'units not yet verified',
    refund_status INT NOT NULL DEFAULT 0 COMMENT '0 none, 1 waiting, 2 approved, 3 refused, 4 refunded',
    KEY idx_stub_order_item_order (order_attached_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_order_refund (
    refund_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_attached_id BIGINT NOT NULL,
    apply_type INT NULL,
    refund_type INT NOT NULL DEFAULT 2 COMMENT '1 deposit (prepay) refund, 2 order refund',
    refund DECIMAL(10, 2) NOT NULL DEFAULT 0,
    refund_reason VARCHAR(255) NULL,
    refuse_reason VARCHAR(255) NULL,
    status INT NOT NULL DEFAULT 1 COMMENT '1 waiting, 2 approved, 3 refused, 4 refunded',
    handled_by INT NULL COMMENT 'employee who decided',
    apply_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_stub_order_refund_order (order_attached_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_order_refund_detail (
    refund_id BIGINT NOT NULL,
    order_item_id BIGINT NOT NULL,
    num INT NOT NULL COMMENT 'units refunded',
    PRIMARY KEY (refund_id, order_item_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_store_wallet (
    store_id INT NOT NULL PRIMARY KEY,
    sub_mch_id VARCHAR(64) NOT NULL COMMENT 'secondary merchant account',
    created_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_store (
    store_id INT NOT NULL PRIMARY KEY,
    store_name VARCHAR(64) NOT NULL,
    telephone VARCHAR(32) NULL,
    store_logo VARCHAR(255) NULL,
    status INT NOT NULL COMMENT 'the store list of the statistics task asks for status 8'
) DEFAULT CHARSET = utf8mb4;
