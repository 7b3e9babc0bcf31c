-- Demo data of the stand-in servers (H2, MODE=Oracle: '' is stored as NULL). Run once at start; what the app
-- changes (bill numbers, bills, orders, balances, used coupons, reports, SMS) stays changed while the program runs.

-- gateway lookup: where the app finds the back office and the WeChat gateway
CREATE TABLE sy_request_ip (appname VARCHAR2(40) PRIMARY KEY, ip_port VARCHAR2(100), wechat_gayway VARCHAR2(100));
INSERT INTO sy_request_ip VALUES ('MPos', 'office.mpos.example:8060', 'office.mpos.example:8060');

-- WeChat Pay merchants (the login hands appid / mch_id / key to the app as e_appid / e_cusid / e_appkey)
CREATE TABLE wx_merchant (mch_id VARCHAR2(32) PRIMARY KEY, appid VARCHAR2(32), api_key VARCHAR2(64));
INSERT INTO wx_merchant VALUES ('1230000109', 'wxd0a1b2c3d4e5f601', 'Dm0Key4StandIn8WeChat2Pay6Sign0x');

CREATE TABLE store (store_id INT PRIMARY KEY, store_code VARCHAR2(20), store_name VARCHAR2(60), address VARCHAR2(100),
  phone VARCHAR2(30), payway_id VARCHAR2(60), payway_name VARCHAR2(100), print_ip VARCHAR2(40), print_port VARCHAR2(10),
  wx_mch_id VARCHAR2(32), wxapp INT, wechat_customerid VARCHAR2(32));
INSERT INTO store VALUES (1, 'S001', '演示一号店', '示例市示例路1号', '010-88880001', '270,254,215,347,238',
  '微信,支付宝,VIP生日券,微电汇卡券,福利券', '127.0.0.1', '9100', '1230000109', 507, 'WXC0001');

-- accounts: is_retail = cashier right, is_ret = may change prices, discount_limit = lowest discount, is_manager for check_count
CREATE TABLE pos_user (user_name VARCHAR2(40) PRIMARY KEY, password VARCHAR2(40), store_id INT, true_name VARCHAR2(40),
  saleno VARCHAR2(20), is_retail CHAR(1), is_ret CHAR(1), discount_limit DECIMAL(4,2), is_manager CHAR(1));
INSERT INTO pos_user VALUES ('cashier', '123456', 1, '李收银', 'E0001', 'Y', 'Y', 0.80, 'N');
INSERT INTO pos_user VALUES ('clerk', '123456', 1, '王理货', 'E0002', 'N', 'N', 1.00, 'N');
INSERT INTO pos_user VALUES ('manager', '888888', 1, '赵店长', 'E0003', 'Y', 'Y', 0.50, 'Y');

-- bill numbers: each machine of a store gets a number, then counts its bills of the day
CREATE TABLE pos_machine (store_id INT, mach_id VARCHAR2(64), mach_no INT, bill_day VARCHAR2(6), seq INT, PRIMARY KEY (store_id, mach_id));

CREATE TABLE product (barcode VARCHAR2(20) PRIMARY KEY, name VARCHAR2(40), list_price DECIMAL(10,2), member_price DECIMAL(10,2));
INSERT INTO product VALUES ('6901000000017', '纯棉T恤', 99, 89);
INSERT INTO product VALUES ('6901000000024', '休闲短裤', 129, 119);
INSERT INTO product VALUES ('6901000000031', '牛仔长裤', 199, 179);
INSERT INTO product VALUES ('6901000000048', '运动袜', 19, 19);
INSERT INTO product VALUES ('6901000000055', '帆布包', 59, 49);
INSERT INTO product VALUES ('6901000000062', '棒球帽', 49, 45);
INSERT INTO product VALUES ('6901000000079', '商务衬衫', 159, 149);

-- members: vip_count <> '0' means the member must give the code vip_yanz; bday_no '0' = no birthday coupon
CREATE TABLE member (cardno VARCHAR2(20) PRIMARY KEY, vipid VARCHAR2(20), vipname VARCHAR2(40), mobil VARCHAR2(20),
  idno VARCHAR2(20), integral INT, integral_up VARCHAR2(10), vip_count VARCHAR2(4), vip_yanz VARCHAR2(10),
  bday_no VARCHAR2(10), face_fee VARCHAR2(10));
INSERT INTO member VALUES ('8800000001', 'V0001', '王小明', '13800000001', '110101199001011234', 500, '0', '0', '', '660101', '20');
INSERT INTO member VALUES ('8800000002', 'V0002', '李小红', '13800000002', '110101199202022345', 1200, '0', '1', '4826', '0', '0');
INSERT INTO member VALUES ('8800000003', 'V0003', '赵大海', '13800000003', '110101198503033456', 0, '0', '0', '', '0', '0');

-- combination promotions: role M = goods of the combination, X = exchange goods (distype 4, at execont each);
-- other types sell one of each M good together for execont
CREATE TABLE composdis (dis_id INT PRIMARY KEY, name VARCHAR2(60), distype VARCHAR2(4), execont VARCHAR2(10));
CREATE TABLE composdis_goods (dis_id INT, barcode VARCHAR2(20), role CHAR(1));
INSERT INTO composdis VALUES (101, 'T恤短裤组合价180元', '1', '180');
INSERT INTO composdis_goods VALUES (101, '6901000000017', 'M');
INSERT INTO composdis_goods VALUES (101, '6901000000024', 'M');
INSERT INTO composdis VALUES (102, '买衬衫加10元换购运动袜', '4', '10');
INSERT INTO composdis_goods VALUES (102, '6901000000079', 'M');
INSERT INTO composdis_goods VALUES (102, '6901000000048', 'X');

-- whole-bill promotions: type 3 = the bill at rate; type 4 = per_times goods each time the bill meets the
-- threshold, at execont (exchange) or for "0" (gift)
CREATE TABLE bill_posdis (dis_id INT PRIMARY KEY, name VARCHAR2(60), posdis_type VARCHAR2(4), min_total DECIMAL(10,2),
  min_qty INT, execont VARCHAR2(10), rate DECIMAL(4,2), per_times INT);
CREATE TABLE bill_posdis_goods (dis_id INT, barcode VARCHAR2(20));
INSERT INTO bill_posdis VALUES (201, '满300打9折', '3', 300, 0, '0', 0.90, 0);
INSERT INTO bill_posdis VALUES (202, '满200加20元换购棒球帽', '4', 200, 0, '20', 1, 1);
INSERT INTO bill_posdis_goods VALUES (202, '6901000000062');
INSERT INTO bill_posdis VALUES (203, '满500送帆布包', '4', 500, 0, '0', 1, 1);
INSERT INTO bill_posdis_goods VALUES (203, '6901000000055');

-- points: interg points take execont yuan off, at most maxsum times a bill
CREATE TABLE point_strategy (dis_id INT PRIMARY KEY, name VARCHAR2(60), interg INT, execont INT, maxsum INT, exetype VARCHAR2(4));
INSERT INTO point_strategy VALUES (301, '100积分抵10元', 100, 10, 5, '1');
INSERT INTO point_strategy VALUES (302, '500积分抵60元', 500, 60, 2, '1');

-- VIP tickets (福利券, pay way 238)
CREATE TABLE vip_ticket (ticketno VARCHAR2(20) PRIMARY KEY, checkno VARCHAR2(10), parvalue VARCHAR2(10), payway_id VARCHAR2(10), used CHAR(1));
INSERT INTO vip_ticket VALUES ('GB20240001', '8531', '50', '238', 'N');
INSERT INTO vip_ticket VALUES ('GB20240002', '9172', '100', '238', 'N');
INSERT INTO vip_ticket VALUES ('GB20230009', '1111', '30', '238', 'Y');

-- WeiDianHui vouchers
CREATE TABLE wdh_voucher (voucher_no VARCHAR2(20) PRIMARY KEY, type_code VARCHAR2(10), type_name VARCHAR2(40),
  face_value DECIMAL(10,2), limit_money DECIMAL(10,2), used CHAR(1), used_amount DECIMAL(10,2), used_at TIMESTAMP);
INSERT INTO wdh_voucher VALUES ('WD100001', 'DJQ30', '30元代金券', 30, 100, 'N', NULL, NULL);
INSERT INTO wdh_voucher VALUES ('WD100002', 'DJQ50', '50元代金券', 50, 200, 'N', NULL, NULL);
INSERT INTO wdh_voucher VALUES ('WD100009', 'DJQ30', '30元代金券', 30, 100, 'Y', 30, TIMESTAMP '2024-01-01 10:00:00');

-- WeChat payer codes (balance in fen; need_pwd Y = the payer confirms with a password)
CREATE TABLE wx_payer (auth_code VARCHAR2(32) PRIMARY KEY, payer_name VARCHAR2(40), balance_fen BIGINT, need_pwd CHAR(1));
INSERT INTO wx_payer VALUES ('134500000000000001', '微信顾客甲', 1000000, 'N');
INSERT INTO wx_payer VALUES ('134500000000000002', '微信顾客乙', 1000000, 'Y');
INSERT INTO wx_payer VALUES ('134500000000000003', '微信顾客丙', 100, 'N');
CREATE TABLE wx_order (out_trade_no VARCHAR2(40) PRIMARY KEY, mch_id VARCHAR2(32), auth_code VARCHAR2(32), total_fee BIGINT,
  state VARCHAR2(20), state_desc VARCHAR2(60), pending INT, transaction_id VARCHAR2(40), time_end VARCHAR2(14),
  refund_fee BIGINT, attach VARCHAR2(100));

-- Alipay pay server: developer keys and payer codes
CREATE TABLE ali_developer (developer_id VARCHAR2(40) PRIMARY KEY, user_key VARCHAR2(40));
INSERT INTO ali_developer VALUES ('YOUR_DEVELOPER_ID', 'YOUR_USER_KEY');
CREATE TABLE ali_payer (auth_code VARCHAR2(32) PRIMARY KEY, payer_name VARCHAR2(40), balance DECIMAL(12,2));
INSERT INTO ali_payer VALUES ('280000000000000001', '支付宝顾客甲', 10000);
INSERT INTO ali_payer VALUES ('280000000000000002', '支付宝顾客乙', 1);
CREATE TABLE ali_order (out_trade_no VARCHAR2(40) PRIMARY KEY, auth_code VARCHAR2(32), total_amount DECIMAL(12,2),
  status VARCHAR2(20), trade_no VARCHAR2(40));

-- what the app sends
CREATE TABLE sale_bill (id BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, billno VARCHAR2(40) UNIQUE, userid VARCHAR2(40),
  storeid INT, vip VARCHAR2(20), total DECIMAL(12,2), createdate VARCHAR2(20), bill_json CLOB, reported CHAR(1), uploaded_on DATE);
CREATE TABLE cashier_report (id BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, userid VARCHAR2(40), bill_count INT,
  total DECIMAL(12,2), created TIMESTAMP);
CREATE TABLE sms_log (id BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, mobile VARCHAR2(20), cardno VARCHAR2(20),
  content VARCHAR2(200), sent_at TIMESTAMP);
