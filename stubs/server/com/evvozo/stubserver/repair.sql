-- Repair (报修平台) data of the stand-in server: fault types, repair areas, the engineer roster,
-- the reporters' units, repair orders with their engineers, report photos and feedback messages.
create table repair_types (name varchar(100) primary key, seq int);
create table repair_areas (areaId varchar(64) primary key, areaName varchar(100), areaUser varchar(100), userPhone varchar(40),
  isLeaf varchar(4), schoolId varchar(64), stage varchar(4), seq int);
-- Engineers who take repair orders: userId is the account of a user where there is one.
create table repair_engineers (userId varchar(64) primary key, engName varchar(100), engPhone varchar(40), schoolId varchar(64));
-- Which fault types (and areas; null = every area) an engineer handles.
create table repair_skills (userId varchar(64), typeName varchar(100), areaId varchar(64));
create table repair_units (userId varchar(64) primary key, unitName varchar(100));
create table repair_logs (logId varchar(64) primary key, logNo varchar(40), logCreateType varchar(100), logCreateUnit varchar(100),
  logCreateName varchar(100), logCreatePhone varchar(40), logCreateUid varchar(64), logCreateDesc varchar(2000),
  logAnnexId varchar(64), stage varchar(4), createUrgent varchar(20), createState varchar(20), logCreateLogTime varchar(40),
  logCreateServerTime varchar(40), logServerEndTime varchar(40), logServerName varchar(300), schoolId varchar(64),
  seq int auto_increment);
create table repair_log_engineers (logId varchar(64), engId varchar(64));
create table repair_images (id varchar(64) primary key, annexId varchar(64), fileName varchar(200), data blob, seq int auto_increment);
create table repair_feedback (id varchar(64) primary key, logId varchar(64), userId varchar(64), username varchar(100), phone varchar(40),
  text varchar(2000), date varchar(40), seq int auto_increment);

insert into repair_types values ('请选择', 0), ('电脑故障', 1), ('网络故障', 2), ('水电维修', 3), ('教学设备', 4), ('空调维修', 5);
insert into repair_areas values
  ('area1', '教学楼', '钱工程师', '13600000001', '1', 'sch1', '3', 1),
  ('area2', '实验楼', '钱工程师', '13600000001', '1', 'sch1', '3', 2),
  ('area3', '宿舍楼', '孙主管', '13600000002', '1', 'sch1', '3', 3);
insert into repair_engineers values
  ('eng1', '钱工程师', '13600000001', 'sch1'),
  ('eng2', '冯工程师', '13600000011', 'sch1'),
  ('eng3', '陈工程师', '13600000012', 'sch1'),
  ('radm1', '孙主管', '13600000002', 'sch1');
insert into repair_skills values
  ('eng1', '电脑故障', null), ('eng1', '网络故障', null), ('eng1', '教学设备', null),
  ('eng2', '电脑故障', null), ('eng2', '水电维修', null),
  ('eng3', '电脑故障', 'area1'), ('eng3', '水电维修', null), ('eng3', '教学设备', null),
  ('radm1', '网络故障', null), ('radm1', '水电维修', 'area3');
insert into repair_units values ('tea1', '语文教研组'), ('head1', '高一年级组'), ('adm1', '信息中心'), ('eng1', '后勤处'),
  ('radm1', '后勤处'), ('dept1', '教务处'), ('lead1', '校长办公室'), ('dean1', '校长办公室');
insert into repair_logs (logId, logNo, logCreateType, logCreateUnit, logCreateName, logCreatePhone, logCreateUid, logCreateDesc,
  logAnnexId, stage, createUrgent, createState, logCreateLogTime, logCreateServerTime, logServerEndTime, logServerName, schoolId) values
  ('rl1', 'BX20240506001', '电脑故障', '语文教研组', '李老师', '13700000001', 'tea1', '办公室电脑无法开机', 'annex1', '3', '紧急', '已派单',
   '2024-05-06 08:30:00', '2024-05-06 17:00:00', null, '钱工程师', 'sch1'),
  ('rl2', 'BX20240507001', '网络故障', '语文教研组', '李老师', '13700000001', 'tea1', '三楼无线网络时断时续', null, '3', '一般', '处理中',
   '2024-05-07 09:10:00', '2024-05-08 12:00:00', null, '钱工程师,孙主管', 'sch1'),
  ('rl3', 'BX20240508001', '水电维修', '高一年级组', '赵老师', '13700000002', 'head1', '教室灯管闪烁', null, '3', '一般', '已处理',
   '2024-05-08 10:00:00', '2024-05-09 10:00:00', '2024-05-08 15:20:00', '冯工程师', 'sch1'),
  ('rl4', 'BX20240509001', '教学设备', '高一年级组', '赵老师', '13700000002', 'head1', '投影仪无信号', null, '3', '紧急', '已派单',
   '2024-05-09 07:50:00', '2024-05-09 12:00:00', null, '钱工程师,陈工程师', 'sch1'),
  ('rl5', 'BX20240510001', '电脑故障', '语文教研组', '李老师', '13700000001', 'tea1', '打印机卡纸', null, '3', '一般', '已处理',
   '2024-05-10 14:00:00', '2024-05-11 12:00:00', '2024-05-10 16:40:00', '钱工程师', 'sch1'),
  -- an order of stage 2 (小学; the seeded users are 3) and one of another school: the lists of stage 3 leave out the
  -- first, every list of sch1 the second
  ('rl6', 'BX20240504001', '电脑故障', '语文教研组', '李老师', '13700000001', 'tea1', '小学部机房电脑蓝屏', null, '2', '一般', '已派单',
   '2024-05-04 08:00:00', '2024-05-04 17:00:00', null, '钱工程师', 'sch1'),
  ('rl7', 'BX20240503001', '网络故障', '办公室', '周老师', '13700000009', 'out1', '分校网络中断', null, '3', '一般', '已派单',
   '2024-05-03 08:00:00', '2024-05-03 17:00:00', null, '钱工程师', 'sch2');
insert into repair_log_engineers values ('rl1', 'eng1'), ('rl2', 'eng1'), ('rl2', 'radm1'), ('rl3', 'eng2'), ('rl4', 'eng1'),
  ('rl4', 'eng3'), ('rl5', 'eng1'), ('rl6', 'eng1'), ('rl7', 'eng1');
insert into repair_images (id, annexId, fileName, data) values
  ('img1', 'annex1', 'IMG_0001.png', X'89504e470d0a1a0a0000000d49484452000000060000000408020000002266d9140000001149444154789c63382127878618c8150200aea918619762bc1e0000000049454e44ae426082'),
  ('img2', 'annex1', 'IMG_0002.png', X'89504e470d0a1a0a0000000d4948445200000005000000050802000000020db1b20000001149444154789c6390933b818c1828e40300e78319659cd354e60000000049454e44ae426082');
insert into repair_feedback (id, logId, userId, username, phone, text, date) values
  ('fb1', 'rl2', 'eng1', '钱工程师', '13600000001', '已到现场，正在排查交换机', '2024-05-07 10:00:00'),
  ('fb2', 'rl2', 'tea1', '李老师', '13700000001', '好的，谢谢', '2024-05-07 10:05:00'),
  ('fb3', 'rl3', 'eng2', '冯工程师', '13600000011', '灯管已更换', '2024-05-08 15:20:00');
