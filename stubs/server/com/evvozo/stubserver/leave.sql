-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Leave module (请假): departments with their head (部门领导) and charge leader (分管领导), who belongs to which,
-- and the leaves. A leave waits at one step: bm (the department head), fg (the charge leader) or y (a school
-- leader, role 院领导); step is null for drafts and finished leaves.
create table lv_orgs (id varchar(64) primary key, organizationName varchar(100), headId varchar(64), leaderId varchar(64), seq int);
create table lv_org_members (orgId varchar(64), userId varchar(64));
create table lv_leaves (
  id varchar(64) primary key, userId varchar(64), userName varchar(100), schoolId varchar(64), organizationId varchar(64),
  leaveType varchar(20), leaveDayNumber varchar(20), reason varchar(1000), startTime varchar(40), endTime varchar(40),
  startAMPM varchar(10), endAMPM varchar(10), applyTime varchar(40), applyStatus varchar(40), step varchar(4),
  processInstanceId varchar(64), bmSuggestion varchar(1000), fgSuggestion varchar(1000), ySuggestion varchar(1000),
  realityStartTime varchar(40), realityEndTime varchar(40), reportBackDate varchar(40),
  attachment varchar(2000), attUniqueFileName varchar(2000), fileName varchar(2000), seq int auto_increment);

-- a second department head whose department has nothing waiting
insert into users (id, userAccount, passwd, userName, userType, userSex, schoolId, phone) values
  ('dept2', 'depthead02', '123456', '冯主任', 'T', '男', 'sch1', '13500000004');
insert into user_roles values ('dept2', '9');

insert into lv_orgs values ('lvo1', '教务处', 'dept1', 'lead1', 1), ('lvo2', '语文教研组', 'dept1', 'lead1', 2),
  ('lvo3', '后勤处', 'dept2', 'lead1', 3);
insert into lv_org_members values ('lvo1', 'tea1'), ('lvo2', 'tea1'), ('lvo1', 'head1'), ('lvo1', 'dept1'), ('lvo1', 'lead1'),
  ('lvo1', 'adm1'), ('lvo3', 'eng1'), ('lvo3', 'radm1'), ('lvo3', 'dept2');

insert into lv_leaves (id, userId, userName, schoolId, organizationId, leaveType, leaveDayNumber, reason, startTime, endTime,
  applyTime, applyStatus, step, bmSuggestion, fgSuggestion, ySuggestion) values
  ('lvd1', 'tea1', '李老师', 'sch1', 'lvo1', '事假', '1.0', '参加亲戚婚礼', '2024-05-06 08:00', '2024-05-06 18:00', '2024-04-20 09:10:00', '未提交请假', null, null, null, null),
  ('lvd2', 'tea1', '李老师', 'sch1', 'lvo2', '公差', '2.0', '赴市教研室交流', '2024-05-08 08:00', '2024-05-09 18:00', '2024-04-21 10:00:00', '未提交请假', null, null, null, null),
  ('lvd3', 'tea1', '李老师', 'sch1', 'lvo1', '事假', '0.5', '办理房产手续', '2024-05-10 08:00', '2024-05-10 12:00', '2024-04-22 11:00:00', '未提交请假', null, null, null, null),
  ('lva1', 'tea1', '李老师', 'sch1', 'lvo1', '公差', '2.0', '外出培训', '2024-04-01 08:00', '2024-04-02 18:00', '2024-03-25 08:30:00', '通过审核', null, '同意', '同意，注意安全', null),
  ('lvr1', 'tea1', '李老师', 'sch1', 'lvo1', '事假', '1.0', '私事', '2024-04-08 08:00', '2024-04-08 18:00', '2024-04-05 16:00:00', '审核未通过', null, '教学任务重，暂不批准', null, null),
  ('lvp1', 'tea1', '李老师', 'sch1', 'lvo1', '病假', '1.0', '发烧就医', '2024-05-13 08:00', '2024-05-13 18:00', '2024-04-23 07:40:00', '待部门领导审核', 'bm', null, null, null),
  ('lvp2', 'tea1', '李老师', 'sch1', 'lvo1', '事假', '0.5', '参加孩子家长会', '2024-05-14 13:00', '2024-05-14 17:00', '2024-04-23 08:00:00', '待部门领导审核', 'bm', null, null, null),
  ('lvp3', 'head1', '赵老师', 'sch1', 'lvo1', '事假', '2.0', '回老家办理证件', '2024-05-15 08:00', '2024-05-16 18:00', '2024-04-23 09:00:00', '待部门领导审核', 'bm', null, null, null),
  ('lvp4', 'head1', '赵老师', 'sch1', 'lvo1', '病假', '1.0', '陪同家人体检', '2024-05-17 08:00', '2024-05-17 18:00', '2024-04-23 10:00:00', '待部门领导审核', 'bm', null, null, null),
  ('lvf1', 'head1', '赵老师', 'sch1', 'lvo1', '公差', '3.0', '参加省级骨干教师培训', '2024-05-20 08:00', '2024-05-22 18:00', '2024-04-18 09:00:00', '待分管领导审核', 'fg', '同意', null, null),
  ('lvf2', 'tea1', '李老师', 'sch1', 'lvo2', '公差', '2.0', '外出学习交流', '2024-05-23 08:00', '2024-05-24 18:00', '2024-04-19 09:00:00', '待分管领导审核', 'fg', '同意前往', null, null),
  ('lvy1', 'adm1', '管理员', 'sch1', 'lvo1', '长期病假', '45.0', '术后长期休养', '2024-06-01 08:00', '2024-07-15 18:00', '2024-04-15 09:00:00', '待院领导审核', 'y', '情况属实', '同意', null),
  ('lvy2', 'head1', '赵老师', 'sch1', 'lvo1', '公差', '5.0', '赴外省调研', '2024-06-03 08:00', '2024-06-07 18:00', '2024-04-16 09:00:00', '待院领导审核', 'y', '同意', '同意', null);

-- a sick leave with a doctor's note attached (the bytes of a small PNG picture)
insert into files (id, newname, oldname, data) values ('lvfile1', 'lvfile1.png', '诊断证明.png',
  X'89504e470d0a1a0a0000000d49484452000000060000000408020000002266d9140000001149444154789c63382127878618c8150200aea918619762bc1e0000000049454e44ae426082');
insert into lv_leaves (id, userId, userName, schoolId, organizationId, leaveType, leaveDayNumber, reason, startTime, endTime,
  applyTime, applyStatus, step, attachment, attUniqueFileName, fileName) values
  ('lvp5', 'head1', '赵老师', 'sch1', 'lvo1', '病假', '1.0', '胃炎复诊', '2024-05-18 08:00', '2024-05-18 18:00', '2024-04-23 11:00:00',
   '待部门领导审核', 'bm', 'lvfile1', 'lvfile1.png', '诊断证明.png');
