-- Vehicle (车辆管理) data of the stand-in server: drivers, cars and car requests (派车申请).
-- A request's status is the text the app shows and branches on:
-- 待上报 (created) -> 待审核 (submitted) -> 已审核 (approved) or 未通过 (refused) -> 已归还 (returned).
create table clgl_drivers (id varchar(64) primary key, name varchar(100), phone varchar(40), schoolId varchar(64), seq int);
create table clgl_cars (id varchar(64) primary key, carnum varchar(40), carrack varchar(60), motornum varchar(60), color varchar(20),
  trvalnum varchar(40), loginnum varchar(40), hasmiles varchar(20), cargettaxnum varchar(40), fuel varchar(20), gettime varchar(20),
  checknumber varchar(40), checktime varchar(20), insure varchar(60), insuretime varchar(20), schoolId varchar(64), seq int);
create table clgl_sends (id varchar(64) primary key, personId varchar(64), personName varchar(100), schoolId varchar(64),
  carId varchar(64), carnum varchar(40), trvaler varchar(100), usetime varchar(40), returntime varchar(40), cause varchar(1000),
  applytime varchar(40), status varchar(20), verifyId varchar(64), verifyName varchar(100), verifyMemo varchar(1000),
  verifyTime varchar(40), returnedTime varchar(40), seq int auto_increment);

insert into clgl_drivers values
  ('drv1', '张师傅', '13912340001', 'sch1', 1),
  ('drv2', '王师傅', '13912340002', 'sch1', 2);
insert into clgl_cars values
  ('car1', '京A·12345', 'LSVAA4189C2000001', 'M2000001', '白色', '5', 'DJ001', '35210', 'SW001', '汽油', '2019-03-01', 'JC001', '2024-03-01', '人保', '2025-03-01', 'sch1', 1),
  ('car2', '京A·67890', 'LSVAA4189C2000002', 'M2000002', '黑色', '7', 'DJ002', '18800', 'SW002', '汽油', '2021-06-15', 'JC002', '2024-06-15', '平安', '2025-06-15', 'sch1', 2),
  ('car3', '京B·24680', 'LSVAA4189C2000003', 'M2000003', '银色', '19', 'DJ003', '60250', 'SW003', '柴油', '2017-09-10', 'JC003', '2024-09-10', '人保', '2025-09-10', 'sch1', 3);
insert into clgl_sends (id, personId, personName, schoolId, carId, carnum, trvaler, usetime, returntime, cause, applytime, status,
  verifyId, verifyName, verifyMemo, verifyTime, returnedTime) values
  ('vs1', 'tea1', '李老师', 'sch1', 'car1', '京A·12345', '张师傅', '2024-5-8', '2024-5-8', '带学生参加区物理竞赛', '2024-05-06 09:10:00', '待上报', null, null, null, null, null),
  ('vs2', 'tea1', '李老师', 'sch1', 'car2', '京A·67890', '王师傅', '2024-5-12', '2024-5-13', '教研组外出听课', '2024-05-07 10:20:00', '待上报', null, null, null, null, null),
  ('vs3', 'tea1', '李老师', 'sch1', 'car3', '京B·24680', '张师傅', '2024-5-15', '2024-5-15', '运送运动会器材', '2024-05-08 08:30:00', '待审核', null, null, null, null, null),
  ('vs4', 'tea1', '李老师', 'sch1', 'car1', '京A·12345', '王师傅', '2024-4-20', '2024-4-21', '到教育局报送材料', '2024-04-18 14:00:00', '已审核', 'dept1', '周主任', '同意，注意安全', '2024-04-19 09:00:00', null),
  ('vs5', 'tea1', '李老师', 'sch1', 'car2', '京A·67890', '张师傅', '2024-4-02', '2024-4-02', '接送外校专家', '2024-03-30 16:45:00', '已归还', 'lead1', '吴副校长', '通过', '2024-03-31 08:20:00', '2024-04-02 18:00:00'),
  ('vs6', 'head1', '赵老师', 'sch1', 'car3', '京B·24680', '王师傅', '2024-5-20', '2024-5-20', '班级社会实践活动', '2024-05-09 11:00:00', '待审核', null, null, null, null, null),
  ('vs7', 'head1', '赵老师', 'sch1', 'car1', '京A·12345', '张师傅', '2024-4-25', '2024-4-25', '家访', '2024-04-22 15:30:00', '已审核', 'dean1', '郑校长', '通过', '2024-04-23 10:00:00', null);
