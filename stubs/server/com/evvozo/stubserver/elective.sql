-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Electives 校本课程: courses, enrolments, the evaluation question sets and the students' answers.
create table electives (id varchar(64) primary key, name varchar(200), createUserId varchar(64), status varchar(40),
  testType varchar(40), place varchar(100), classHours varchar(20), canelApply varchar(20), classIntroduction clob,
  termType varchar(40), round varchar(40), maxNum int, startApplyDate varchar(20), endApplyDate varchar(20),
  gradeId varchar(64), yearName varchar(100), apprId varchar(64), seq int auto_increment);
create table enrolments (id varchar(64) primary key, eleId varchar(64), stuId varchar(64), score varchar(20) default '',
  scoreText varchar(20) default '', isAppr varchar(4) default '1', status varchar(40) default '已报名');
create table appr_questions (id varchar(64) primary key, aId varchar(64), name varchar(200), optionA varchar(100),
  optionB varchar(100), optionC varchar(100), optionD varchar(100), seq int);
create table appr_answers (id varchar(64) primary key, stuId varchar(64), eleId varchar(64), qId varchar(64), answer varchar(4));

insert into electives (id, name, createUserId, status, testType, place, classHours, canelApply, classIntroduction, termType, round, maxNum, startApplyDate, endApplyDate, gradeId, yearName, apprId) values
  ('ele1', 'Python入门', 'tea1', '开启评价', '考查', '机房1', '16', '2024-09-10', '学习Python语言基础与简单编程。', '第一学期', '第一轮', 40, '2024-09-01', '2024-09-08', 'grd1', '2024-2025学年', 'aq1'),
  ('ele2', '书法欣赏', 'tea1', '开始报名', '考查', '美术室', '12', '2099-12-31', '欣赏历代名家书法作品。', '第一学期', '第二轮', 30, '2024-10-01', '2099-12-31', 'grd1', '2024-2025学年', null),
  ('ele3', '机器人社', 'head1', '开始报名', '笔试', '创客教室', '20', '2099-12-31', '动手搭建和编程控制机器人。', '第一学期', '第二轮', 2, '2024-10-01', '2099-12-31', 'grd1', '2024-2025学年', null),
  ('ele4', '围棋入门', 'tea1', '开始上课', '口试', '阅览室', '12', '2099-12-31', '围棋规则与基本定式。', '第一学期', '第一轮', 25, '2024-09-01', '2024-09-08', 'grd1', '2024-2025学年', null),
  ('ele5', '数学建模', 'head1', '开始上课', '笔试', '高一2班教室', '16', '2099-12-31', '用数学方法解决实际问题。', '第一学期', '第一轮', 30, '2024-09-01', '2024-09-08', 'grd1', '2024-2025学年', null);
insert into enrolments (id, eleId, stuId, score, scoreText, isAppr) values
  ('en1', 'ele1', 'stu1', '', 'B', '1'), ('en2', 'ele1', 'stu2', '', '', '0'), ('en3', 'ele4', 'stu1', '', '', '1'),
  ('en4', 'ele4', 'owe1', '', '', '1'), ('en5', 'ele3', 'stu2', '', '', '1'),
  ('en6', 'ele5', 'stu2', '', '', '1'), ('en7', 'ele5', 'owe1', '', '', '1');
insert into appr_questions values
  ('q1', 'aq1', '老师讲解清楚吗？', '非常满意', '满意', '一般', '不满意', 1),
  ('q2', 'aq1', '课程内容有收获吗？', '收获很大', '有收获', '一般', '没有收获', 2),
  ('q3', 'aq1', '课堂纪律好吗？', '很好', '好', '一般', '差', 3);
insert into appr_answers values ('aa1', 'stu2', 'ele1', 'q1', 'A'), ('aa2', 'stu2', 'ele1', 'q2', 'B'), ('aa3', 'stu2', 'ele1', 'q3', 'A');
