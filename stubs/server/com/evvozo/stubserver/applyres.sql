-- Office supplies (办公用品) data of the stand-in server: purchase requests (申购) with their goods lines and
-- attachments (rows of the core files table), and dispense plans (申领) with their goods lines and recipients.
create table bgyp_purchase (id varchar(64) primary key, schoolId varchar(64), code varchar(40), name varchar(200), type varchar(40),
  status varchar(20), orgName varchar(100), creatorId varchar(64), creatorName varchar(100), proposerId varchar(64),
  proposerName varchar(100), houseName varchar(100), reviewerId varchar(64), seq int auto_increment);
create table bgyp_purchase_goods (id varchar(64) primary key, purchaseId varchar(64), goodName varchar(100), categoryName varchar(100),
  unit varchar(20), price decimal(10, 2), number int, seq int auto_increment);
create table bgyp_purchase_files (purchaseId varchar(64), fileId varchar(64), seq int auto_increment);
create table bgyp_dispense_plan (id varchar(64) primary key, schoolId varchar(64), code varchar(40), name varchar(200), type varchar(40),
  status varchar(20), orgName varchar(100), creatorId varchar(64), creatorName varchar(100), planmakeTime varchar(40),
  reviewerId varchar(64), seq int auto_increment);
create table bgyp_dispense_goods (id varchar(64) primary key, planId varchar(64), houseName varchar(100), goodName varchar(100),
  categoryName varchar(100), number int, unit varchar(20), seq int auto_increment);
create table bgyp_dispense_users (planId varchar(64), orgUserName varchar(100), seq int auto_increment);

insert into bgyp_purchase (id, schoolId, code, name, type, status, orgName, creatorId, creatorName, proposerId, proposerName, houseName) values
  ('bp1', 'sch1', 'CG2024050001', '五月办公纸张采购', '办公耗材', '待审核', '语文教研组', 'tea1', '李老师', 'tea1', '李老师', '1号仓库'),
  ('bp2', 'sch1', 'CG2024050002', '教研组文具采购', '文具', '待审核', '语文教研组', 'tea1', '李老师', 'tea1', '李老师', '2号仓库'),
  ('bp3', 'sch1', 'CG2024050003', '打印机硒鼓采购', '办公耗材', '审核通过', '语文教研组', 'tea1', '李老师', 'tea1', '李老师', '1号仓库'),
  ('bp4', 'sch1', 'CG2024050004', '年级组白板笔采购', '文具', '待审核', '高一年级组', 'head1', '赵老师', 'head1', '赵老师', '2号仓库'),
  ('bp5', 'sch1', 'CG2024050005', '教务处档案盒采购', '文具', '待审核', '教务处', 'dept1', '周主任', 'dept1', '周主任', '1号仓库');
insert into bgyp_purchase_goods (id, purchaseId, goodName, categoryName, unit, price, number) values
  ('bpg1', 'bp1', 'A4纸', '纸张', '箱', 120.00, 3), ('bpg2', 'bp1', 'A3纸', '纸张', '箱', 150.00, 1),
  ('bpg3', 'bp2', '签字笔', '文具', '盒', 25.00, 4), ('bpg4', 'bp2', '笔记本', '文具', '本', 6.50, 20),
  ('bpg5', 'bp3', '硒鼓', '耗材', '个', 320.00, 2),
  ('bpg6', 'bp4', '白板笔', '文具', '盒', 18.00, 10),
  ('bpg7', 'bp5', '档案盒', '文具', '个', 4.00, 50);
insert into files (id, newname, oldname, data) values
  ('bgypf1', '7d3f9a10.pdf', '报价单.pdf', X'255044462d312e340a25e2e3cfd30a312030206f626a3c3c3e3e656e646f626a0a747261696c65723c3c2f526f6f742031203020523e3e0a2525454f460a'),
  ('bgypf2', '7d3f9a11.xls', '采购清单.xls', X'd0cf11e0a1b11ae1000000000000000000000000000000003e000300feff0900'),
  ('bgypf3', '7d3f9a12.pdf', '../../报价单副本.pdf', X'255044462d312e340a2525454f460a');
insert into bgyp_purchase_files (purchaseId, fileId) values ('bp1', 'bgypf1'), ('bp1', 'bgypf2'), ('bp2', 'bgypf3');
insert into bgyp_dispense_plan (id, schoolId, code, name, type, status, orgName, creatorId, creatorName, planmakeTime) values
  ('dp1', 'sch1', 'FF2024050001', '五月语文组办公用品领用', '日常领用', '待审核', '语文教研组', 'tea1', '李老师', '2024-05-06 09:00'),
  ('dp2', 'sch1', 'FF2024050002', '期中考试用纸领用', '考试用品', '待审核', '语文教研组', 'tea1', '李老师', '2024-05-08 14:30'),
  ('dp3', 'sch1', 'FF2024050003', '四月语文组办公用品领用', '日常领用', '审核通过', '语文教研组', 'tea1', '李老师', '2024-04-02 10:15'),
  ('dp4', 'sch1', 'FF2024050004', '高一年级组文具领用', '日常领用', '待审核', '高一年级组', 'head1', '赵老师', '2024-05-09 08:40'),
  ('dp5', 'sch1', 'FF2024050005', '教务处打印纸领用', '日常领用', '待审核', '教务处', 'dept1', '周主任', '2024-05-10 11:00');
insert into bgyp_dispense_goods (id, planId, houseName, goodName, categoryName, number, unit) values
  ('dg1', 'dp1', '1号仓库', 'A4纸', '纸张', 2, '箱'), ('dg2', 'dp1', '2号仓库', '签字笔', '文具', 3, '盒'),
  ('dg3', 'dp2', '1号仓库', 'A3纸', '纸张', 1, '箱'),
  ('dg4', 'dp3', '1号仓库', 'A4纸', '纸张', 1, '箱'),
  ('dg5', 'dp4', '2号仓库', '白板笔', '文具', 2, '盒'),
  ('dg6', 'dp5', '1号仓库', 'A4纸', '纸张', 5, '箱');
insert into bgyp_dispense_users (planId, orgUserName) values ('dp1', '王老师'), ('dp1', '李老师'), ('dp2', '李老师'),
  ('dp3', '李老师'), ('dp4', '赵老师'), ('dp5', '周主任');
