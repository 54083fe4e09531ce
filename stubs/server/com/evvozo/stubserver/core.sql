-- Core data of the stand-in server: the school, users with their roles, sessions, classes, fees,
-- notices, the app version, timetables and homework.
create table schools (id varchar(64) primary key, schoolName varchar(200));
create table grades (id varchar(64) primary key, gradeName varchar(100), schoolId varchar(64));
create table classes (id varchar(64) primary key, name varchar(100), gradeId varchar(64), headTeacherId varchar(64));
create table users (
  id varchar(64) primary key, userAccount varchar(100) unique, passwd varchar(100), userName varchar(100),
  userType varchar(4), email varchar(100) default '', phone varchar(40) default '', photo clob default '',
  userSex varchar(4) default '男', userCode varchar(100) default '', yearId varchar(64) default '',
  zkzh varchar(100) default '', idcardNo varchar(40) default '', ADMISSIONCODE varchar(100) default '',
  cwbs varchar(100) default '', politicalId varchar(64) default '', administrativeId varchar(64) default '',
  isactivate varchar(4) default '0', stuClassId varchar(64) default '', stage varchar(4) default '3',
  schoolId varchar(64), gradeId varchar(64) default '', parentId varchar(64), guardianName varchar(100));
create table roles (id varchar(64) primary key, roleName varchar(100));
create table user_roles (userId varchar(64), roleId varchar(64));
create table sessions (id varchar(64) primary key, userId varchar(64));
create table fees (id varchar(64) primary key, xh varchar(100), sfxmmc varchar(100), ysje varchar(20), sjje varchar(20), qfje varchar(20), jmje varchar(20));
create table notices (id varchar(64) primary key, title varchar(200), neiRong clob, addDate varchar(40), addUserName varchar(100), classId varchar(64));
create table versions (id varchar(64) primary key, versionCode int, modifyContent varchar(1000), downloadUrl varchar(200));
create table files (id varchar(64) primary key, newname varchar(200), oldname varchar(200), data blob);
create table timetable (id varchar(64) primary key, classId varchar(64), teacherId varchar(64), dayNo int, period int, courseName varchar(100));
create table homework (id varchar(64) primary key, workMain clob, classId varchar(64), createDate varchar(40), qxDate varchar(20), status varchar(4) default '0', createuserid varchar(64), seq int auto_increment);
create table homework_status (id varchar(64) primary key, workId varchar(64), stuId varchar(64), stutus varchar(4));

insert into schools values ('sch1', '星河实验学校');
insert into grades values ('grd1', '高一', 'sch1');
insert into classes values ('cls1', '2024级高一1班', 'grd1', 'head1');
insert into classes values ('ea556d84-d052-4403-8f92-9ed9f19fd931', '2024级高一2班', 'grd1', 'head1');
insert into roles values ('3', '学生'), ('4', '家长'), ('2', '教师'), ('6', '班主任教师'), ('5', '系统管理员'),
  ('7', '维修工程师(初中)'), ('8', '报修平台管理员'), ('9', '部门领导'), ('10', '分管领导'), ('11', '院领导');
insert into users (id, userAccount, passwd, userName, userType, userSex, userCode, yearId, zkzh, idcardNo, cwbs, stuClassId, stage, schoolId, gradeId, parentId, guardianName, phone) values
  ('stu1', 'student01', '123456', '张三', 'A', '男', '20240101', 'yr1', '2024001', '110101200801011230', '20240101', 'cls1', '3', 'sch1', 'grd1', 'par1', '张大山', '13800000001'),
  ('stu2', 'student02', '123456', '李四', 'A', '女', '20240102', 'yr1', '2024002', '110101200802021238', '20240102', 'cls1', '3', 'sch1', 'grd1', null, '李大海', '13800000002'),
  ('new1', 'newstu01', '123456', '王小新', 'A', '男', '20240199', 'yr1', '2024099', '110101200809091239', '20240199', '', '3', 'sch1', 'grd1', null, '王大新', '13800000099'),
  ('owe1', 'arrears01', '123456', '赵欠费', 'A', '女', '20240103', 'yr1', '2024003', '110101200803031235', '20240103', 'cls1', '3', 'sch1', 'grd1', null, '赵大欠', '13800000003');
insert into users (id, userAccount, passwd, userName, userType, userSex, schoolId, phone) values
  ('par1', 'parent01', '123456', '张大山', 'C', '男', 'sch1', '13900000001'),
  ('tea1', 'teacher01', '123456', '李老师', 'T', '女', 'sch1', '13700000001'),
  ('head1', 'head01', '123456', '赵老师', 'T', '男', 'sch1', '13700000002'),
  ('adm1', 'admin01', '123456', '管理员', 'T', '男', 'sch1', '13700000003'),
  ('eng1', 'engineer01', '123456', '钱工程师', 'T', '男', 'sch1', '13600000001'),
  ('radm1', 'repadmin01', '123456', '孙主管', 'T', '男', 'sch1', '13600000002'),
  ('dept1', 'depthead01', '123456', '周主任', 'T', '男', 'sch1', '13500000001'),
  ('lead1', 'leader01', '123456', '吴副校长', 'T', '女', 'sch1', '13500000002'),
  ('dean1', 'dean01', '123456', '郑校长', 'T', '男', 'sch1', '13500000003');
insert into user_roles values ('stu1', '3'), ('stu2', '3'), ('new1', '3'), ('owe1', '3'), ('par1', '4'), ('tea1', '2'),
  ('head1', '6'), ('adm1', '5'), ('eng1', '7'), ('radm1', '8'), ('dept1', '9'), ('lead1', '10'), ('dean1', '11');
insert into fees values ('fee1', '20240103', '学费', '3000', '2500', '500', '0'), ('fee2', '20240101', '学费', '3000', '3000', '0', '0'),
  ('fee3', '20240103', '住宿费', '800', '600', '200', '0');
insert into notices values
  ('n1', '期中考试安排', '<p>期中考试将于下周一开始，请同学们做好准备。</p>', '2024-04-10 08:00:00', '教务处', null),
  ('n2', '运动会通知', '<p>本周五下午举行秋季运动会，全体师生参加。</p>', '2024-04-12 09:30:00', '体育组', null),
  ('n3', '家长会通知', '<p>高一1班家长会定于周六上午九点召开。</p>', '2024-04-15 10:00:00', '赵老师', 'cls1');
insert into versions values ('1', 1, '修复了已知问题', '/app/app.apk');
insert into files values ('apk1', 'app.apk', 'app.apk', X'504B030414000000080000000000');
insert into timetable values
  ('ct1', 'cls1', 'tea1', 1, 1, '语文'), ('ct2', 'cls1', 'head1', 1, 2, '数学'), ('ct3', 'cls1', 'tea1', 2, 1, '语文'),
  ('ct4', 'cls1', 'head1', 3, 3, '数学'), ('ct5', 'cls1', 'tea1', 4, 2, '语文'), ('ct6', 'cls1', 'head1', 5, 1, '数学');
insert into homework (id, workMain, classId, createDate, qxDate, createuserid) values
  ('hw1', '完成课本第12页练习', 'cls1', '2024-04-08', '2', 'tea1'),
  ('hw2', '背诵《岳阳楼记》', 'cls1', '2024-04-09', '3', 'tea1'),
  ('hw3', '数学练习册第三章', 'cls1', '2024-04-10', '1', 'head1'),
  ('657492bd-0aa1-47e8-8803-4fe00e854769', '预习第四章', 'ea556d84-d052-4403-8f92-9ed9f19fd931', '2024-04-11', '2', 'tea1');
insert into homework_status values ('hs1', 'hw1', 'stu1', '1'), ('hs2', 'hw2', 'stu1', '0'), ('hs3', 'hw3', 'stu1', '1'),
  ('hs4', 'hw1', 'stu2', '0'), ('hs5', '657492bd-0aa1-47e8-8803-4fe00e854769', 'stu2', '1');
