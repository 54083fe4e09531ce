-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Student assessment 学生评价 (plans, score rules, records) and students' evaluation of teachers 评教.
create table assess_plans (id varchar(64) primary key, name varchar(200), yname varchar(100), tname varchar(100), schoolId varchar(64),
  forTeacher int, forPerson int, forFamily int, active int, seq int);
create table assess_rules (id varchar(64) primary key, schoolId varchar(64), type varchar(100), seq int);
create table assess_records (id varchar(64) primary key, planId varchar(64), stuId varchar(64), classId varchar(64), teacherId varchar(64),
  duties varchar(200), disciplinaryRecords varchar(500), behaviorGrade varchar(20), behaviorComment varchar(1000),
  groupComment varchar(1000), personalComment varchar(1000), parentsOpinions varchar(1000));
create table assess_scores (recordId varchar(64), ruleId varchar(64), score varchar(20));

insert into assess_plans values
  ('ap0', '2023-2024第二学期综合素质评价', '2023-2024学年', '第二学期', 'sch1', 1, 1, 1, 0, 1),
  ('ap1', '2024-2025第一学期综合素质评价', '2024-2025学年', '第一学期', 'sch1', 1, 1, 1, 1, 2),
  ('ap2', '2024-2025第一学期社会实践评价', '2024-2025学年', '第一学期', 'sch1', 1, 0, 0, 1, 3);
insert into assess_rules values ('r1', 'sch1', '学习态度', 1), ('r2', 'sch1', '遵守纪律', 2), ('r3', 'sch1', '团结协作', 3);
insert into assess_records values
  ('ar1', 'ap0', 'stu1', 'cls1', 'head1', '学习委员', '无', '优', '学习认真，乐于助人。', '小组合作积极。', '本学期我进步很大。', '孩子在家表现很好。'),
  ('ar2', 'ap0', 'stu2', 'cls1', 'head1', '班长', '校三好学生', '优', '工作负责，成绩优秀。', '', '', '');
insert into assess_scores values ('ar1', 'r1', '9'), ('ar1', 'r2', '8'), ('ar1', 'r3', '9'), ('ar2', 'r1', '10'), ('ar2', 'r2', '9'), ('ar2', 'r3', '8');

create table te_plans (id varchar(64) primary key, name varchar(200), teaApprType varchar(4), gradeId varchar(64), yearName varchar(100),
  term varchar(40), wlType varchar(4), endDate varchar(20), active int);
create table te_questions (id varchar(64) primary key, planId varchar(64), title varchar(200), questionType varchar(40), apprElements varchar(100), seq int);
create table te_evals (id varchar(64) primary key, planId varchar(64), teacherId varchar(64), stuId varchar(64), classId varchar(64));
create table te_answers (evalId varchar(64), qId varchar(64), score varchar(4));

insert into te_plans values
  ('tp0', '高一学生评教（2024春）', '1', 'grd1', '2023-2024学年', '第二学期', '0', '2024-06-20', 0),
  ('tp1', '高一学生评教（2024秋）', '1', 'grd1', '2024-2025学年', '第一学期', '0', '2024-12-20', 1);
insert into te_questions values
  ('tq1', 'tp0', '备课认真、讲解清楚', '教学', '教学能力', 1), ('tq2', 'tp0', '按时批改作业', '工作', '工作态度', 2),
  ('tq3', 'tp1', '备课认真、讲解清楚', '教学', '教学能力', 1), ('tq4', 'tp1', '按时批改作业', '工作', '工作态度', 2),
  ('tq5', 'tp1', '关心爱护学生', '工作', '师德师风', 3);
insert into te_evals values ('te1', 'tp0', 'tea1', 'stu1', 'cls1'), ('te2', 'tp0', 'tea1', 'stu2', 'cls1'), ('te3', 'tp0', 'tea1', 'owe1', 'cls1'),
  ('te4', 'tp1', 'head1', 'stu1', 'cls1');
insert into te_answers values ('te1', 'tq1', 'A'), ('te1', 'tq2', 'A'), ('te2', 'tq1', 'B'), ('te2', 'tq2', 'A'), ('te3', 'tq1', 'A'), ('te3', 'tq2', 'C'),
  ('te4', 'tq3', 'A'), ('te4', 'tq4', 'B'), ('te4', 'tq5', 'A');
