-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Request reports (请示报告): a staff member writes one to a department (doc_orgs of the document module); the
-- department's leader decides it. templateid holds the department name the screens show.
create table qsbg (id varchar(64) primary key, templateid varchar(100), distype varchar(40) default '', disstutas varchar(40),
  filetime varchar(40) default '', prop4 varchar(100) default '', processid varchar(64), personid varchar(64),
  personname varchar(100), disexplain varchar(2000), shopinion varchar(1000) default '', shtg varchar(4) default '',
  submittime varchar(40), orgid varchar(64), approverId varchar(64), schoolId varchar(64), decided int default 0,
  seq int auto_increment);

insert into qsbg (id, templateid, disstutas, filetime, processid, personid, personname, disexplain, shopinion, shtg,
  submittime, orgid, approverId, schoolId, decided) values
  ('q1', '教研室', '待审核', '', 'pq1', 'head1', '赵老师', '申请组织高一数学组赴兄弟学校听课交流一天。', '', '',
   '2024-05-06 09:30:00', 'o11', 'tea1', 'sch1', 0),
  ('q2', '教研室', '待审核', '', 'pq2', 'head1', '赵老师', '申请购买教研用书二十册。', '', '',
   '2024-05-07 10:00:00', 'o11', 'tea1', 'sch1', 0),
  ('q3', '教研室', '已通过', '2024-04-21 16:00:00', 'pq3', 'dept1', '周主任', '申请调整下周三教研活动时间。', '同意调整。', '1',
   '2024-04-20 08:00:00', 'o11', 'tea1', 'sch1', 1),
  ('q4', '总务处', '未通过', '2024-04-18 11:00:00', 'pq4', 'lead1', '吴副校长', '申请更换行政楼会议室桌椅。', '本学期经费已用完，暂缓。', '0',
   '2024-04-16 14:00:00', 'o3', 'dean1', 'sch1', 1),
  ('q5', '办公室', '已通过', '2024-04-12 15:00:00', 'pq5', 'tea1', '李老师', '申请周五下午外出参加市级教研活动。', '同意。', '1',
   '2024-04-11 09:00:00', 'o2', 'lead1', 'sch1', 1),
  ('q6', '教研室', '待审核', '', 'pq6', 'dept1', '周主任', '申请将本周教研活动改为线上进行。', '', '',
   '2024-05-08 08:00:00', 'o11', 'tea1', 'sch1', 0);
insert into doc_shares (id, kind, docId, userId, fromId, comment, time) values
  ('qsh1', 'qsbg', 'q4', 'tea1', 'dean1', '', '2024-04-19 08:00:00');
